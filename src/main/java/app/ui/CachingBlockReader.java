/*
 * Serves positional reads from a bounded cache of fixed-size blocks of a wrapped
 * RandomAccessSource, and queues background loads of the blocks that follow each read. readAt maps
 * an offset to a block index, updates the seek counter, gets the block through loadBlock, then
 * schedules up to readAhead later blocks on the single-thread executor. blockCache,
 * loadingLatches, prefetchScheduled and lastBlock are all guarded by the blockCache monitor. The
 * source reads themselves happen outside that lock.
 */
package app.ui;

import app.dialog.NamedThreadFactory;
import app.fs2.RandomAccessSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Read-ahead cache for random-access sources. Keeps a small LRU of
 * fixed-size blocks and schedules the blocks following the one being
 * read on a single background thread.
 */
public final class CachingBlockReader implements RandomAccessSource {
    /** Incremented on every non-sequential seek; handed to each prefetch task. */
    public volatile int seekCount;
    public final RandomAccessSource src;
    public final int blockSize;
    public final int maxBlocks;
    public final int readAhead;
    public final long length;
    /**
     * Access-ordered map from block index to bytes, so iteration starts at the least recently used
     * entry, which eviction relies on.
     */
    public final LinkedHashMap<Long, byte[]> blockCache;
    /**
     * One latch per block index that is currently being read from the source; other threads that
     * need that block wait on it.
     */
    public final HashMap<Long, CountDownLatch> loadingLatches;
    /**
     * Indices already handed to the executor; add returning false keeps the same index from being
     * queued again while it remains here.
     */
    public final HashSet<Long> prefetchScheduled;
    public final ExecutorService executor;
    /**
     * Index of the block read by the previous readAt call, or -1 before the first read, so the
     * first read never counts as a seek.
     */
    public long lastBlock;

    public CachingBlockReader(RandomAccessSource src) {
        // Defaults cap the cache at 24 blocks, up to 24 MiB, with 6 blocks of read-ahead.
        this(src, 1048576, 24, 6); // 1 MiB blocks
    }

    public CachingBlockReader(RandomAccessSource src, int blockSize, int maxBlocks, int readAhead) {
        T2.i.e("src", src);
        this.src = src;
        this.blockSize = blockSize;
        this.maxBlocks = maxBlocks;
        this.readAhead = readAhead;
        // Length is read once and reused by length() and by the end-of-source test for prefetching
        // in readAt.
        this.length = src.length();
        // The true argument selects access order, so each get or put moves that block to the
        // newest end.
        this.blockCache = new LinkedHashMap<>(maxBlocks + 2, 0.75F, true);
        this.loadingLatches = new HashMap<>();
        this.prefetchScheduled = new HashSet<>();
        // A single worker means prefetches run one at a time, in the order readAt queued them.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(4));
        this.lastBlock = -1L;
    }

    /**
     * Returns the block for index and reads it from the source at most once at a time. The first
     * caller that finds neither a cached block nor a latch installs a latch and loads; later
     * callers wait on that latch and loop to look again. The array may be shorter than blockSize,
     * or empty, when the source ends inside or before the block.
     */
    public final byte[] loadBlock(long index) {
        try {
            while (true) {
                CountDownLatch latch;
                synchronized (blockCache) {
                    byte[] cached = blockCache.get(index);
                    if (cached != null) {
                        return cached;
                    }
                    latch = loadingLatches.get(index);
                    if (latch == null) {
                        // Installing the latch under the lock is what makes this thread the only
                        // loader; its local latch stays null, so the load branch below runs.
                        loadingLatches.put(index, new CountDownLatch(1));
                    }
                }
                if (latch == null) {
                    try {
                        long start = blockSize * index;
                        byte[] chunk = new byte[blockSize];
                        int total = 0;
                        // Keeps reading until the block is full or the source returns zero or
                        // less, so a short read only ends the block when the source reports no
                        // more data.
                        while (total < blockSize) {
                            int n = src.readAt(start + total, chunk, total, blockSize - total);
                            if (n <= 0) {
                                break;
                            }
                            total += n;
                        }
                        // Example: with 1 MiB blocks and a 2,500,000-byte source, block 2 gets
                        // 402,848 bytes and is trimmed to that length; a block wholly past the end
                        // becomes empty.
                        byte[] data = total == blockSize ? chunk : Arrays.copyOf(chunk, total);
                        synchronized (blockCache) {
                            blockCache.put(index, data);
                            // Evicts from the front, the least recently used block, until the size
                            // is back to maxBlocks; the block just added sits at the end, so it
                            // survives.
                            while (blockCache.size() > maxBlocks) {
                                Long eldest = blockCache.keySet().iterator().next();
                                blockCache.remove(eldest);
                            }
                        }
                        return data;
                    } finally {
                        // Runs on success and on exception, so waiters are always released; after
                        // a failure they find no cached block and no latch, and one of them starts
                        // a fresh load.
                        synchronized (blockCache) {
                            CountDownLatch done = loadingLatches.remove(index);
                            if (done != null) {
                                done.countDown();
                            }
                        }
                    }
                }
                // Another thread is loading this block: wait for it, then look again.
                latch.await();
            }
        } catch (InterruptedException e) {
            // Rethrows the InterruptedException itself, unwrapped, although readAt declares no
            // checked exception.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void close() {
        // shutdownNow interrupts a prefetch in progress and drops queued ones before the source is
        // closed under them.
        executor.shutdownNow();
        try {
            src.close();
        } catch (Throwable e) {
            // A failure while closing the source is handed to T3.d_2.t instead of propagating out
            // of close.
            T3.d_2.t(e);
        }
    }

    @Override
    public final long length() {
        return length;
    }

    @Override
    public final int readAt(long offset, byte[] buffer, int bufOffset, int size) {
        // Example: offset 3,000,000 with 1 MiB blocks gives index 2.
        long index = offset / blockSize;
        synchronized (blockCache) {
            long last = lastBlock;
            // A jump counts as a seek when it goes more than readAhead blocks forward or more than
            // one block back. Example: with last 10 and readAhead 6, index 17 or index 8
            // increments seekCount, while 9 through 16 do not.
            if (last >= 0L && (index > last + readAhead || last - 1L > index)) {
                seekCount++;
            }
            lastBlock = index;
        }

        byte[] block = loadBlock(index);
        if (block.length == 0) {
            return -1;
        }
        // Continuing the example, offset 3,000,000 in block 2 lands at 3,000,000 - 2,097,152 =
        // 902,848 within the block.
        int posInBlock = (int) (offset - blockSize * index);
        int available = block.length - posInBlock;
        // An offset past the data of a short last block yields -1, the same as an empty block
        // does.
        if (available <= 0) {
            return -1;
        }
        // Copies only up to the end of this block, so a request that spans two blocks returns
        // fewer than size bytes and the caller must read again for the rest.
        int toCopy = Math.min(size, available);
        System.arraycopy(block, posInBlock, buffer, bufOffset, toCopy);

        for (int i = 1; i <= readAhead; i++) {
            long nextIndex = index + i;
            // Skip blocks at or past the end of a source of known length.
            if (length >= 1L && length <= blockSize * nextIndex) {
                continue;
            }
            synchronized (blockCache) {
                // A block is queued only if it is not cached, not being loaded and not yet
                // scheduled; add both tests for scheduling and records the index in one step under
                // the lock.
                if (blockCache.containsKey(nextIndex)
                        || loadingLatches.containsKey(nextIndex)
                        || !prefetchScheduled.add(nextIndex)) {
                    continue;
                }
            }
            // The seek count at queue time goes to the task along with the block index.
            int expectedSeek = seekCount;
            executor.execute(new TaskRunnable(expectedSeek, this, nextIndex));
        }
        return toCopy;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
