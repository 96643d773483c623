/*
 * Coroutine body that opens an XFile through ArchiveExtractor.openArchive and returns the result.
 * If the call throws and the caught result is a kotlin.Result.Failure, it returns null instead.
 * invoke makes a fresh instance via create, which copies the extractor and file and stores the
 * scope, then runs invokeSuspend once with no suspension point. Callers learn nothing about why
 * opening failed.
 */
package app.media;

import app.fs2.XFile;

public final class OptionalCacheLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Set by create; invokeSuspend casts it but never uses it.
     */
    public Object scope;

    public final ArchiveExtractor archiveExtractor;

    public final XFile xFile;

    public OptionalCacheLoader(ArchiveExtractor archiveExtractor, XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.archiveExtractor = archiveExtractor;
        this.xFile = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((OptionalCacheLoader) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ArchiveExtractor archiveExtractor = this.archiveExtractor;
        XFile xFile = this.xFile;
        OptionalCacheLoader loader = new OptionalCacheLoader(archiveExtractor, xFile, continuation);
        loader.scope = obj;
        return loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ArchiveExtractor archiveExtractor = this.archiveExtractor;
        XFile xFile = this.xFile;
        try {
            result = archiveExtractor.openArchive(xFile);
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        // A null returned by openArchive itself looks the same to callers as a failure.
        return result instanceof kotlin.Result.Failure ? null : result;
    }
}
