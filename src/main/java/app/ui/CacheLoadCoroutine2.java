/*
 * Runs ArchiveTreeLoader.loadTree for one file as a suspend lambda and turns any thrown error into
 * a null result. invoke builds a fresh instance through create, which copies the loader and file
 * and stores the scope, then runs invokeSuspend at once. The body has no suspension point, so it
 * completes in a single step.
 */
package app.ui;

import app.fs2.XFile;

public final class CacheLoadCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set only by create. invokeSuspend reads it into a local, but nothing downstream depends on
     * it.
     */
    public Object scope;
    public final ArchiveTreeLoader loader;
    public final XFile file;

    public CacheLoadCoroutine2(ArchiveTreeLoader archiveTreeLoader, XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.loader = archiveTreeLoader;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((CacheLoadCoroutine2) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        CacheLoadCoroutine2 coroutine = new CacheLoadCoroutine2(this.loader, this.file, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ArchiveTreeLoader archiveTreeLoader = this.loader;
        XFile xFile = this.file;
        Object result;
        // Throwables from loadTree are caught and passed to T3.d_2.t. An kotlin.Result.Failure result then
        // becomes null instead of reaching the caller.
        try {
            result = archiveTreeLoader.loadTree(xFile);
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        // A normal loadTree result is returned unchanged, so the caller sees null either when the
        // load failed or when loadTree itself returned null.
        return result instanceof kotlin.Result.Failure ? null : result;
    }
}
