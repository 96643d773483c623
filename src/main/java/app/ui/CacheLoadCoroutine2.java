package app.ui;

import app.fs2.XFile;

/**
 * Coroutine body that loads the archive tree of file.
 */
public final class CacheLoadCoroutine2 extends K2.i implements S2.p_2 {
    public Object scope;
    public final ArchiveTreeLoader loader;
    public final XFile file;

    public CacheLoadCoroutine2(ArchiveTreeLoader archiveTreeLoader, XFile xFile, I2.d_2 continuation) {
        super(2, continuation);
        this.loader = archiveTreeLoader;
        this.file = xFile;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((CacheLoadCoroutine2) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object scope) {
        // Each invocation gets a fresh instance carrying its own scope.
        CacheLoadCoroutine2 coroutine = new CacheLoadCoroutine2(this.loader, this.file, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 suspended = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        ArchiveTreeLoader archiveTreeLoader = this.loader;
        XFile xFile = this.file;
        Object result;
        // Throwables from loadTree are caught and passed to T3.d_2.t. An E2.f_2 result then
        // becomes null instead of reaching the caller.
        try {
            result = archiveTreeLoader.loadTree(xFile);
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        return result instanceof E2.f_2 ? null : result;
    }
}
