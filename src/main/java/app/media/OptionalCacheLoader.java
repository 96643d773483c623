package app.media;

import app.xfile.XFile;

/**
 * Opens xFile with archiveExtractor and returns the result, or null when that result is a W1.d_2.
 */
public final class OptionalCacheLoader extends c2.i implements k2.p_2 {

    public Object scope;

    public final ArchiveExtractor archiveExtractor;

    public final XFile xFile;

    public OptionalCacheLoader(ArchiveExtractor archiveExtractor, XFile xFile, a2.d_2 continuation) {
        super(continuation);
        this.archiveExtractor = archiveExtractor;
        this.xFile = xFile;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((OptionalCacheLoader) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        ArchiveExtractor archiveExtractor = this.archiveExtractor;
        XFile xFile = this.xFile;
        OptionalCacheLoader loader = new OptionalCacheLoader(archiveExtractor, xFile, continuation);
        loader.scope = obj;
        return loader;
    }

    @Override
    public final Object j(Object obj) {
        Object result;
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 scope = (u2.t_2) this.scope;
        ArchiveExtractor archiveExtractor = this.archiveExtractor;
        XFile xFile = this.xFile;
        try {
            result = archiveExtractor.openArchive(xFile);
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        // Callers get only null on failure and cannot tell which error occurred.
        return result instanceof W1.d_2 ? null : result;
    }
}
