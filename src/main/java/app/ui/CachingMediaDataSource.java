/*
 * Serves MediaDataSource reads for a RandomAccessSource of known size, answering first from
 * preloaded (offset, bytes) pairs and otherwise from 256 KiB chunks read from the source and kept
 * in a SwitchedLruMap keyed by chunk index. Every read runs under one lock, so the miss counter,
 * miss log, byte total and chunk map change together. Each read returns at most the bytes left in
 * one preloaded block or one chunk, so a caller wanting more reads again at the next offset.
 */
package app.ui;

import android.media.MediaDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.fs2.RandomAccessSource;
import app.sqlite.SwitchedLruMap;

public final class CachingMediaDataSource extends MediaDataSource {

    public final RandomAccessSource source;

    public final long size;

    public final ArrayList preloaded;
    public final int chunkSize;
    public final int chunkShift;
    public final SwitchedLruMap chunkCache;
    public final Object lock;

    public final StringBuilder missLog;

    public int missCount;

    public long liveBytes;

    public CachingMediaDataSource(RandomAccessSource src, long size, List list) {
        T2.i.e("src", src);
        this.source = src;
        this.size = size;
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            // Pairs with empty byte arrays are dropped here, so they never match a read.
            if (((byte[]) ((kotlin.Pair) obj).getSecond()).length != 0) {
                arrayList.add(obj);
            }
        }
        this.preloaded = new ArrayList(arrayList);
        // chunkShift and chunkSize must stay in step, since 2 to the 18th is 262144.
        this.chunkShift = 18;
        this.chunkSize = 262144;
        this.chunkCache = new SwitchedLruMap(16, 0.75f, true, 7);
        this.lock = new Object();
        this.missLog = new StringBuilder();
    }

    @Override
    public final long getSize() {
        return this.size;
    }

    @Override
    public final int readAt(long j, byte[] buffer, int offs, int lenBytes) {
        T2.i.e("buffer", buffer);
        synchronized (this.lock) {
            // Reads at or past the end report -1 before the length is checked.
            if (j >= this.size) {
                return -1;
            }
            int i = 0;
            if (lenBytes <= 0) {
                return 0;
            }
            // serve from the preloaded (offset, bytes) pairs first
            Iterator it = this.preloaded.iterator();
            while (it.hasNext()) {
                kotlin.Pair pair = (kotlin.Pair) it.next();
                long start = ((Number) pair.getFirst()).longValue();
                byte[] data = (byte[]) pair.getSecond();
                if (j >= start && j < data.length + start) {
                    int i2 = (int) (j - start);
                    int count = Math.min(lenBytes, data.length - i2);
                    System.arraycopy(data, i2, buffer, offs, count);
                    return count;
                }
            }
            // Only the first 20 misses are logged as offset+length, but every miss is counted.
            if (this.missCount < 20) {
                this.missLog.append(j).append('+').append(lenBytes).append(' ');
            }
            this.missCount++;
            // give up once 160 MiB have been loaded from the source
            if (this.liveBytes > 167772160) {
                // liveBytes only grows in this class, so once it is past the limit every later
                // miss fails here, even one whose chunk is still in the map.
                return -1;
            }
            // For an offset of 600000 the chunk index is 2, the chunk starts at 524288 and the
            // offset inside it is 75712.
            long j2 = j >> this.chunkShift;
            SwitchedLruMap switchedLruMap = this.chunkCache;
            byte[] chunk = (byte[]) switchedLruMap.get((Long) j2);
            if (chunk == null) {
                long j3 = j2 << this.chunkShift;
                // The last chunk is cut to the bytes left before size, and a short source read
                // leaves the array trimmed to what arrived.
                int chunkLength = (int) Math.min(this.chunkSize, this.size - j3);
                byte[] buf = new byte[chunkLength];
                while (true) {
                    if (i >= chunkLength) {
                        break;
                    }
                    int read = this.source.readAt(j3 + i, buf, i, chunkLength - i);
                    if (read <= 0) {
                        break;
                    }
                    i += read;
                }
                if (i != chunkLength) {
                    buf = Arrays.copyOf(buf, i);
                    T2.i.d("copyOf(...)", buf);
                }
                this.liveBytes += buf.length;
                switchedLruMap.put((Long) j2, buf);
                chunk = buf;
            }
            int i3 = (int) (j - (j2 << this.chunkShift));
            // A chunk cut short by the source can end before the requested offset, which reports
            // -1.
            if (i3 >= chunk.length) {
                return -1;
            }
            int count = Math.min(lenBytes, chunk.length - i3);
            System.arraycopy(chunk, i3, buffer, offs, count);
            return count;
        }
    }

    @Override
    public final void close() {
    }

    public final String describeStats() {
        // live is shown in whole KB, rounded down by integer division.
        return "miss=" + this.missCount + " live=" + (this.liveBytes / 1024) + "KB firstMiss=[" + b3.j_2.q1(this.missLog) + "]";
    }
}
