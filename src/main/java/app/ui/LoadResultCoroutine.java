package app.ui;

import app.fs2.FileSystem;
import app.fs2.XFile;

/**
 * Asks the file system whether it accepts the file and returns that answer without suspending.
 */
public final class LoadResultCoroutine extends K2.i implements S2.p_2 {
    public Object scope;

    public final FileSystem repository;

    public final XFile file;

    public LoadResultCoroutine(FileSystem repository, XFile xFile,
            I2.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.file = xFile;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((LoadResultCoroutine) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        LoadResultCoroutine zipPreviewActivity_load_result_coroutine_ = new LoadResultCoroutine(this.repository, this.file, continuation);
        zipPreviewActivity_load_result_coroutine_.scope = obj;
        return zipPreviewActivity_load_result_coroutine_;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        FileSystem repository = this.repository;
        XFile xFile = this.file;
        Object result;
        // Anything thrown by accepts is caught here and never propagates. A result of type E2.f_2
        // is reported as false.
        try {
            result = repository.accepts(xFile);
        } catch (Throwable throwable) {
            result = T3.d_2.t(throwable);
        }
        Boolean fallback = Boolean.FALSE;
        return result instanceof E2.f_2 ? fallback : result;
    }
}
