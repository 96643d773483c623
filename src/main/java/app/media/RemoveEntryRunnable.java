/*
 * Prefetch task for a BlockCachingSource. It loads the block for token only while the source's
 * epoch still equals the generation captured when the task was scheduled, and logs any load
 * failure. It always removes token from the prefetched set under the cache lock, whether the load
 * ran, was skipped or failed.
 */
package app.media;

import l2.Intrinsics;
import errors.ErrorLogger;
public final class RemoveEntryRunnable implements Runnable {
    public final int generation;
    public final BlockCachingSource owner;
    public final long token;

    public RemoveEntryRunnable(int i, BlockCachingSource blockCachingSource, long j) {
        this.generation = i;
        this.owner = blockCachingSource;
        this.token = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.generation;
        BlockCachingSource blockCachingSource = this.owner;
        long j = this.token;
        Intrinsics.e("this$0", blockCachingSource);
        try {
            // A different epoch means the source has moved on since scheduling, so the load is
            // skipped and only the cleanup runs.
            if (i == blockCachingSource.epoch) {
                try {
                    blockCachingSource.loadBlock(j);
                } catch (Throwable th) {
                    // Throwable is caught, so a failed load never escapes the task and the finally
                    // block still clears the entry.
                    ErrorLogger.log(th);
                }
            }
        } finally {
            // prefetched is changed only while holding cache's monitor in this task.
            synchronized (blockCachingSource.cache) {
                blockCachingSource.prefetched.remove(j);
            }
        }
    }
}
