package app.ui;

/**
 * Read-ahead of one block of a CachingBlockReader on its executor: the block is loaded into the
 * cache unless the reader has seeked since the task was queued (the read-ahead is then stale).
 * The index leaves prefetchScheduled afterwards, so an evicted block can be queued again.
 */
public final class BlockReadAheadTask implements Runnable {
    public final int expectedSeek;
    public final CachingBlockReader reader;
    public final long index;

    public BlockReadAheadTask(int expectedSeek, CachingBlockReader reader, long index) {
        this.expectedSeek = expectedSeek;
        this.reader = reader;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            if (this.reader.seekCount == this.expectedSeek) {
                this.reader.loadBlock(this.index);
            }
        } catch (Throwable ignored) {
            // A failed read-ahead is not reported: the reader reads the block again when asked.
        } finally {
            synchronized (this.reader.blockCache) {
                this.reader.prefetchScheduled.remove(this.index);
            }
        }
    }
}
