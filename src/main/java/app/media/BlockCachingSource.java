/*
 * Serves positioned reads through an in-memory least-recently-used cache of fixed-size blocks
 * taken from a wrapped RandomAccessSource. readAt maps a position to a block index, gets the bytes
 * from loadBlock, copies out no more than the rest of that block, then queues PrefetchTask jobs
 * for up to readAhead following blocks on a single background thread. loadBlock makes concurrent
 * callers for one block wait on a latch while a single thread reads it. readAt and loadBlock touch
 * the cache, loading, prefetched and lastBlockIdx only while holding the cache monitor.
 */
package app.media;

import app.fs2.RandomAccessSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wraps a {@link RandomAccessSource} adding an LRU byte cache indexed by
 * fixed-size blocks. Repeated / out-of-order reads of a cached region do not hit
 * the underlying source again.
 *
 * Reads ahead sequentially: when a block is read, the following blocks are
 * prefetched on a background thread. All cache access is synchronized.
 */
public final class BlockCachingSource implements RandomAccessSource {

    public final RandomAccessSource src;
    public final int blockSize;
    public final int cacheCapacity;
    /**
     * Access-ordered because the third constructor argument is true, so the iterator's first key
     * is the least recently used block; even get reorders the map, which is why lookups also hold
     * the lock.
     */
    public final LinkedHashMap<Long, byte[]> cache;
    public final long sourceLen;
    /**
     * Block index to latch for each load in progress, present from the moment one thread claims a
     * block until its load finishes or fails.
     */
    public final HashMap<Long, CountDownLatch> loading = new HashMap<>();

    public final int readAhead;
    public final HashSet<Long> prefetched = new HashSet<>();
    public final ExecutorService prefetchExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    /**
     * Changed under the cache lock but read without it when a prefetch is queued, hence volatile.
     */
    public volatile int epoch = 0;
    public long lastBlockIdx = -1;

    public BlockCachingSource(RandomAccessSource src) { this(src, 1_048_576, 24, 6); }

    public BlockCachingSource(RandomAccessSource src, int blockSize, int cacheCapacity, int readAhead) {
        this.src = src;
        this.blockSize = blockSize;
        this.cacheCapacity = cacheCapacity;
        this.readAhead = readAhead;
        this.sourceLen = src.length();
        this.cache = new LinkedHashMap<Long, byte[]>(cacheCapacity + 2, 0.75f, true);
    }

    @Override public long length() { return sourceLen; }

    @Override public void close() {
        prefetchExecutor.shutdownNow();
        try { src.close(); } catch (Throwable t) {
            l3.d_2.E(t);
        }
    }

    @Override
    public int readAt(long pos, byte[] buf, int off, int len) {
        long blockIdx = pos / blockSize;
        synchronized (cache) {
            // A jump away from the recent position starts a new prefetch epoch.
            if (lastBlockIdx >= 0 && (blockIdx > lastBlockIdx + readAhead || blockIdx < lastBlockIdx - 1)) {
                // With readAhead 6 and a previous block of 10, reading block 17 or block 8 starts
                // a new epoch, while blocks 9 through 16 do not.
                epoch++;
            }
            lastBlockIdx = blockIdx;
        }
        byte[] block = loadBlock(blockIdx);
        if (block.length == 0) return -1;

        // For example, pos 2_500_000 with 1 MiB blocks gives block 2 and offset 402_848; the copy
        // never crosses into the next block, so callers must loop for longer reads.
        int blockOff = (int) (pos - blockIdx * blockSize);
        int avail = block.length - blockOff;
        if (avail <= 0) return -1;
        int toCopy = Math.min(len, avail);
        System.arraycopy(block, blockOff, buf, off, toCopy);

        for (int ahead = 1; ahead <= readAhead; ahead++) {
            long nextIdx = blockIdx + ahead;
            // An unknown (non-positive) length never stops the prefetch.
            if (sourceLen >= 1 && nextIdx * blockSize >= sourceLen) break;
            synchronized (cache) {
                if (cache.containsKey(nextIdx) || loading.containsKey(nextIdx)) continue;
                if (!prefetched.add(nextIdx)) continue;
            }
            final int cachedEpoch = epoch;
            prefetchExecutor.execute(new PrefetchTask(cachedEpoch, this, nextIdx));
        }
        return toCopy;
    }

    public final byte[] loadBlock(long idx) {
        CountDownLatch latch;
        while (true) {
            synchronized (cache) {
                byte[] cached = cache.get(idx);
                if (cached != null) return cached;
                latch = loading.get(idx);
                if (latch == null) {
                    loading.put(idx, new CountDownLatch(1));
                    break;
                }
            }
            // Another thread is loading this block; wait for it and look again.
            try { latch.await(); } catch (InterruptedException ie) {
                throw sneakyThrow(ie);
            }
        }
        try {
            long off = idx * (long) blockSize;
            byte[] buf = new byte[blockSize];
            int total = 0;
            while (total < blockSize) {
                int n = src.readAt(off + total, buf, total, blockSize - total);
                if (n <= 0) break;
                total += n;
            }
            // A short or empty read near the end is trimmed, and an empty block makes readAt
            // return -1 for that position.
            if (total != blockSize) buf = Arrays.copyOf(buf, total);

            synchronized (cache) {
                cache.put(idx, buf);
                while (cache.size() > cacheCapacity) {
                    Long key = cache.keySet().iterator().next();
                    cache.remove(key);
                }
            }
            return buf;
        } finally {
            // Runs even when the source throws, so waiters are released; they loop and find the
            // cached block, or no latch, in which case one of them claims the load again.
            synchronized (cache) {
                CountDownLatch l = loading.remove(idx);
                if (l != null) l.countDown();
            }
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
