/*
 * Serves a media player's positional reads from a random-access source of known size. Every readAt
 * runs under one lock, so the block cache and counters are updated by one caller at a time. A read
 * first searches the preloaded pairs in list order. Otherwise it counts as a miss and copies from
 * the whole cached block that holds the position, loading that block from the source first if
 * needed. A read never copies past the end of one chunk or block. diagnostics() reports the miss
 * count, the loaded total in KB and the logged misses.
 */
package app.media;

import android.media.MediaDataSource;

import app.net.LruCache2;
import app.fs2.RandomAccessSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MediaDataSource over a random-access source: preloaded chunks are served directly, other reads go through an LRU cache of 256 KB blocks (index = position >> 18). readAt may return fewer bytes than asked. */
public final class CachedMediaSource extends MediaDataSource {
    public final long size;
    public final LruCache2 chunkCache;
    /**
     * Running sum of the lengths of every block put into chunkCache; this class only ever adds to
     * it, never subtracting when a block leaves the cache.
     */
    public long cachedBytes;
    public final ArrayList chunks;
    public final int chunkShift = 18;
    public final int chunkSize = 262144;
    public final RandomAccessSource source;
    /**
     * Counts every read not served by a preloaded chunk, including reads later served from the
     * block cache.
     */
    public int missCount;
    public final StringBuilder missLog;
    public final Object lock;

    public CachedMediaSource(RandomAccessSource source, long size, List<kotlin.Pair> preload) {
        l2.h_2.e("src", source);
        this.source = source;
        this.size = size;
        // Keep only non-empty preloaded chunks
        ArrayList<kotlin.Pair> kept = new ArrayList<>();
        for (kotlin.Pair it : preload)
            if (((byte[]) it.getSecond()).length != 0) kept.add(it);
        // The kept pairs stay in their original order, which is the order readAt searches them, so
        // with overlapping ranges the first one wins.
        chunks = new ArrayList(kept);
        chunkCache = new LruCache2(16, 0.75F, true, 6);
        missLog = new StringBuilder();
        lock = new Object();
    }

    public final String diagnostics() {
        return "miss=" + missCount + " live=" + cachedBytes / 1024 + "KB firstMiss=[" + t2.j_2.o1(missLog) + "]";
    }

        @Override
        public final int readAt(long pos, byte[] buf, int off, int len) {
            l2.h_2.e("buffer", buf);
            synchronized (lock) {
                if (pos >= size)
                    return -1;
                if (len <= 0)
                    return 0;
                for (kotlin.Pair it : (ArrayList<kotlin.Pair>) chunks) {
                    long ci = ((Number) it.getFirst()).longValue();
                    byte[] bytes = (byte[]) it.getSecond();
                    // Example: a chunk at 1000 holding 500 bytes covers 1000..1499; pos 1200 with
                    // len 400 gives inChunk 200 and n = min(400, 300) = 300.
                    if (pos >= ci && pos < ci + bytes.length) {
                        int inChunk = (int) (pos - ci);
                        int n = Math.min(len, bytes.length - inChunk);
                        System.arraycopy(bytes, inChunk, buf, off, n);
                        return n;
                    }
                }
                // Record the first misses for diagnostics
                if (missCount < 20) {
                    missLog.append(pos).append('+').append(len).append(' ');
                }
                missCount++;
                // This check runs before the cache lookup, so once more than 160 MB of blocks has
                // been loaded, every miss returns -1, even when its block is still cached.
                if (cachedBytes > 167772160L) {
                    // cache budget exhausted
                    return -1;
                }
                // Example: pos 600000 >> 18 = 2, so the block starts at 524288 and the read begins
                // 75712 bytes into it.
                long idx = pos >> chunkShift;
                byte[] chunk = (byte[]) chunkCache.get(idx);
                if (chunk == null) {
                    long base = idx << chunkShift;
                    // The last block is shorter, holding only size minus base bytes.
                    int near = (int) Math.min(chunkSize, size - base);
                    byte[] nb = new byte[near];
                    int got = 0;
                    // Short reads are retried; a zero or negative result stops the loop, and the
                    // shorter block is still cached and counted.
                    while (got < near) {
                        int r = source.readAt(base + got, nb, got, near - got);
                        if (r <= 0)
                            break;
                        got += r;
                    }
                    chunk = got == near ? nb : Arrays.copyOf(nb, got);
                    cachedBytes = cachedBytes + chunk.length;
                    chunkCache.put(Long.valueOf(idx), chunk);
                }
                int inCache = (int) (pos - (idx << chunkShift));
                // Happens when the block came back short and pos lies beyond the bytes actually
                // read.
                if (inCache >= chunk.length)
                    return -1;
                int n2 = Math.min(len, chunk.length - inCache);
                System.arraycopy(chunk, inCache, buf, off, n2);
                return n2;
            }
        }

    @Override
    public final long getSize() {
        return size;
    }

    @Override
    public final void close() {
    }
}
