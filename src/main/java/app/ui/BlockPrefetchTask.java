package app.ui;

/**
 * Fills every block of a track's block cache ahead of playback, on AudioCache.diskExecutor (was
 * task 4 of app.anim.TaskRunner).
 */
public final class BlockPrefetchTask implements Runnable {
    public final Object target;

    public BlockPrefetchTask(BlockFileCache cache) {
        this.target = cache;
    }

    @Override
    public final void run() {
        // Throwables are caught and passed to T3.d_2.t instead of escaping run().
        try {
            ((BlockFileCache) this.target).prefetchAll();
            return;
        } catch (Throwable error) {
            T3.d_2.t(error);
            return;
        }
    }
}
