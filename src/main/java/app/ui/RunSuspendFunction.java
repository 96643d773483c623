package app.ui;

import app.fs2.XFile;

/**
 * Loads one node for page in a coroutine.
 */
public final class RunSuspendFunction extends K2.i implements S2.p_2 {
    public Object scope;
    public final BrowserState owner;
    public final XFile page;

    public RunSuspendFunction(BrowserState browserState, XFile xFile, I2.d_2 continuation) {
        super(2, continuation);
        this.owner = browserState;
        this.page = xFile;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((RunSuspendFunction) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        RunSuspendFunction runSuspendFunction = new RunSuspendFunction(this.owner, this.page, continuation);
        runSuspendFunction.scope = obj;
        return runSuspendFunction;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        Object result;
        try {
            result = this.owner.loadNode(this.page, null);
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        // A failure in loadNode yields null instead of being rethrown.
        if (result instanceof E2.f_2) {
            return null;
        }
        return result;
    }
}
