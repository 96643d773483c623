/*
 * Coroutine body that deletes one file through the file system returned for it and returns the
 * outcome wrapped as a result value. Any Throwable from the delete is captured into that result
 * instead of thrown. Each invoke builds a fresh instance through create before running the body.
 */
package app.media;

public final class ItemReleaseCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The coroutine scope passed to create; set only on the copy made there.
     */
    public Object targetItem;
    /**
     * The file to delete; each copy made by create shares it.
     */
    public final app.fs2.XFile releaseRef;

    public ItemReleaseCoroutine(app.fs2.XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.releaseRef = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ItemReleaseCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ItemReleaseCoroutine itemReleaseCoroutine = new ItemReleaseCoroutine(this.releaseRef, continuation);
        itemReleaseCoroutine.targetItem = obj;
        return itemReleaseCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.targetItem;
        app.fs2.XFile xFile = this.releaseRef;
        Object result;
        try {
            // The file system is looked up from the file itself, so files from different sources
            // go to their own delete.
            app.fs2.FileSourceFactory.fileSystemOf(xFile).delete(xFile);
            result = W1.i.a;
        } catch (Throwable th) {
            // The failure becomes the result value, so callers inspect the returned result rather
            // than catching.
            result = l3.d_2.E(th);
        }
        return W1.e_2.a(result);
    }
}
