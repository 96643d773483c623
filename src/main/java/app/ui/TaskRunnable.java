/*
 * Runs one queued block load for a caching block reader. It always removes the key from the
 * reader's prefetchScheduled set afterwards, while holding the blockCache lock.
 */
package app.ui;

public final class TaskRunnable implements Runnable {
    public final int generation;

    public final CachingBlockReader task;

    public TaskRunnable(int i, CachingBlockReader cachingBlockReader, long j) {
        this.generation = i;
        this.task = cachingBlockReader;
        this.key = j;
    }

    public final long key;

    @Override
    public final void run() {
        int i = this.generation;
        CachingBlockReader task = this.task;
        long j = this.key;
        try {
            // Skip the load when the reader's counter changed after this task was queued.
            if (i == task.seekCount) {
                try {
                    // Errors from loadBlock are caught, so they do not propagate out of run.
                    task.loadBlock(j);
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
            }
        } finally {
            // Removal sits in finally, so it happens whether the load ran, was skipped or threw.
            synchronized (task.blockCache) {
                task.prefetchScheduled.remove(j);
            }
        }
    }
}
