package app.ui;

import app.fs2.XFile;

/**
 * Coroutine that runs BrowserViewModel.loadListing for the file, passing force through. h() builds
 * a fresh instance with the given continuation and runs it.
 */
public final class PdfLoadCoroutine extends K2.i implements S2.p_2 {
    public final XFile file;
    public final boolean force;
    public final BrowserViewModel owner;

    public PdfLoadCoroutine(BrowserViewModel browserViewModel, XFile xFile, boolean force, I2.d_2 continuation) {
        super(2, continuation);
        this.owner = browserViewModel;
        this.file = xFile;
        this.force = force;
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        c3.u_2 coroutineScope = (c3.u_2) scope;
        return ((PdfLoadCoroutine) i((I2.d_2) continuation, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object value) {
        return new PdfLoadCoroutine(this.owner, this.file, this.force, continuation);
    }

    @Override
    public final Object m(Object result) {

        J2.a_2 suspended = J2.a_2.COROUTINE_SUSPENDED;

        T3.d_2.u0(result);
        return BrowserViewModel.loadListing(this.owner, this.file, this.force);
    }
}
