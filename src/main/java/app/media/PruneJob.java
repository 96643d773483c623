package app.media;

import java.util.List;

import app.xfile.FileSystemRegistry;

/**
 * Coroutine body that deletes every entry in items and returns how many deletions failed. A
 * failing entry is counted and the loop goes on with the rest.
 */
public final class PruneJob extends c2.i implements k2.p_2 {
    public Object input;
    public final List items;

    public PruneJob(List list, a2.Continuation continuation) {
        super(continuation);
        this.items = list;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.CoroutineScope coroutineScope = (u2.CoroutineScope) obj;
        return ((PruneJob) h((a2.Continuation) obj2, coroutineScope)).j(W1.Unit.a);
    }

    @Override
    public final a2.Continuation h(a2.Continuation continuation, Object obj) {
        final PruneJob pruneJob = new PruneJob(this.items, continuation);
        pruneJob.input = obj;
        return pruneJob;
    }

    @Override
    public final Object j(Object obj) {
        b2.CoroutineSingletons coroutineSingletons = b2.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.CoroutineScope coroutineScope = (u2.CoroutineScope) this.input;
        int failures = 0;
        List list = this.items;
        // An empty list returns zero without touching any file system.
        if (list == null || !list.isEmpty()) {
            for (FileEntry fileEntry : (List<FileEntry>) list) {
                Object result;
                try {
                    // Each entry is deleted through the file system registered for its own file,
                    // so one list may span several file systems.
                    FileSystemRegistry.fileSystemOf(fileEntry.file).delete(fileEntry.file);
                    result = W1.Unit.a;
                } catch (Throwable th) {
                    result = l3.d_2.E(th);
                }
                // counts the entries whose deletion failed
                if ((result instanceof W1.Failure) && ++failures < 0) {
                    X1.j_2.O0();
                    throw null;
                }
            }
        }
        return new Integer(failures);
    }
}
