package app.ui;

import app.fs2.XFile;

/**
 * Runs store.loadNode for the file with a null second argument and returns its result directly.
 * The scope argument is not kept.
 */
public final class ReloadCoroutine2 extends K2.i implements S2.p_2 {
    public final BrowserViewModel store;

    public final XFile file;

    public ReloadCoroutine2(BrowserViewModel browserViewModel, XFile xFile,
            I2.d_2 continuation) {
        super(2, continuation);
        this.store = browserViewModel;
        this.file = xFile;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((ReloadCoroutine2) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new ReloadCoroutine2(this.store, this.file, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        XFile xFile = this.file;
        return store.loadNode(xFile, null);
    }
}
