package app.ui;

import app.fs2.XFile;

/**
 * Coroutine body that returns DirectoryDiffJob.listChildren(file).
 */
public final class FileLoadCoroutine2 extends K2.i implements S2.p_2 {
    public final XFile file;
    public final f3.d_2 sink;

    public FileLoadCoroutine2(XFile xFile, f3.d_2 sink, I2.d_2 continuation) {
        super(2, continuation);
        this.file = xFile;
        this.sink = sink;
    }

    @Override
    public final Object h(Object scope, Object completion) {
        c3.u_2 coroutineScope = (c3.u_2) scope;
        return ((FileLoadCoroutine2) i((I2.d_2) completion, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object value) {
        // Each new instance carries the same file and sink.
        return new FileLoadCoroutine2(this.file, this.sink, continuation);
    }

    @Override
    public final Object m(Object result) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(result);
        return DirectoryDiffJob.listChildren(this.file);
    }
}
