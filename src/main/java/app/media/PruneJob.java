/*
 * Coroutine body that deletes each file entry in a list through the file system chosen for that
 * file, and returns how many deletions failed. invoke builds a fresh job with create and runs
 * invokeSuspend at once; the body never returns the suspended marker, so it finishes in that one
 * call. A failed delete does not stop the loop: the error is caught and the next entry is tried.
 */
package app.media;

import java.util.List;

import app.fs2.FileSourceFactory;

public final class PruneJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object input;
    public final List items;

    public PruneJob(List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((PruneJob) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets its own job carrying the same items and the scope passed as obj.
        final PruneJob pruneJob = new PruneJob(this.items, continuation);
        pruneJob.input = obj;
        return pruneJob;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.input;
        int failures = 0;
        List list = this.items;
        // An empty list skips the loop and the result is 0.
        if (list == null || !list.isEmpty()) {
            for (FileEntry fileEntry : (List<FileEntry>) list) {
                Object result;
                try {
                    // Each entry picks its file system from its own file.
                    FileSourceFactory.fileSystemOf(fileEntry.file).delete(fileEntry.file);
                    result = kotlin.Unit.INSTANCE;
                } catch (Throwable th) {
                    result = l3.d_2.E(th);
                }
                // counts the entries whose deletion failed
                if ((result instanceof kotlin.Result.Failure) && ++failures < 0) {
                    X1.j_2.O0();
                    throw null;
                }
            }
        }
        // Boxed count; for example, 5 entries with 2 failing deletes return 2.
        return new Integer(failures);
    }
}
