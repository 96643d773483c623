/*
 * A coroutine body that loads one `XFile` page through the view model's `loadNode` and yields the
 * loaded value, or null on failure. `invoke` always goes through `create`, so each run uses a
 * fresh instance carrying the same owner and page.
 */
package app.ui;

import app.fs2.XFile;

public final class RunSuspendFunction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by `create` on the new instance only, and read back at the start of `invokeSuspend`.
     */
    public Object scope;
    public final BrowserViewModel owner;
    public final XFile page;

    public RunSuspendFunction(BrowserViewModel browserState, XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = browserState;
        this.page = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        // The current instance is never run directly. A copy is made from `create` and started
        // with Unit as its resume value.
        return ((RunSuspendFunction) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        RunSuspendFunction runSuspendFunction = new RunSuspendFunction(this.owner, this.page, continuation);
        runSuspendFunction.scope = obj;
        return runSuspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Object result;
        try {
            // Any throwable from loading is caught and turned into a failure value, so this body
            // does not throw out of `loadNode`.
            result = this.owner.loadNode(this.page, null);
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        // A failure becomes a null result, so callers cannot tell a failed load from a load that
        // returned null.
        if (result instanceof kotlin.Result.Failure) {
            return null;
        }
        return result;
    }
}
