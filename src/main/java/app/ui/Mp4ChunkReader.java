/*
 * Acts as a one-argument function with two modes chosen by kind at construction. Mode 0 takes a
 * time in microseconds and walks the MP4 box tree in a metadata byte array to find the byte offset
 * of the sync video sample at or before that time. It then reads a window of up to 8 MiB around
 * that offset and adds it to the caching data source's preloaded list. Mode 1 copies an input
 * stream into the output stream it is given, with progress and cancellation hooks, and fails
 * unless the copy succeeded and the byte count matches. The six object fields hold different types
 * in each mode.
 */
package app.ui;

import android.content.Context;

import app.dialog.CallbackAdapter;
import app.fs2.FileCopy;
import app.fs2.RandomAccessSource;
import app.fs2.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class Mp4ChunkReader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * 0 for the seek-preload mode, 1 for the stream-copy mode; each constructor sets it, and
     * invoke reads it to choose a branch.
     */
    public final int kind;

    /**
     * Mode 0: the ThumbnailCache whose static helpers parse the boxes. Mode 1: the InputStream to
     * copy from.
     */
    public final Object owner;

    /**
     * Mode 0: the metadata bytes, beginning with the header of an enclosing box. Mode 1: the
     * Context used for the cancellation check and the error message.
     */
    public final Object data;

    /**
     * Mode 0: the total file size, which bounds the window read after an offset. Mode 1: the
     * expected byte count, where 0 or less skips the length check.
     */
    public final long limit;
    /**
     * Mode 0: an optional Pair of start and length used as a fallback range when no offset is
     * found, or null to skip reading. Mode 1: the WebsiteDownloader.
     */
    public final Object info;

    /**
     * Mode 0: the CachingMediaDataSource that receives the chunk. Mode 1: the StateValueProvider
     * passed to the copy callback and to the cancellation check.
     */
    public final Object target;

    /**
     * Mode 0: the RandomAccessSource the chunk is read from. Mode 1: the TransferListener handed
     * to the progress function.
     */
    public final Object source;

    /**
     * Builds the mode 0 function; invoke must then be given a Number holding the time in
     * microseconds.
     */
    public Mp4ChunkReader(ThumbnailCache thumbnailCache, byte[] meta, long size, kotlin.Pair range, CachingMediaDataSource cachingMediaDataSource, RandomAccessSource randomAccessSource) {
        super(1);
        this.kind = 0;
        this.owner = thumbnailCache;
        this.data = meta;
        this.limit = size;
        this.info = range;
        this.target = cachingMediaDataSource;
        this.source = randomAccessSource;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    long timeUs = ((Number) obj).longValue();
                    ThumbnailCache thumbnailCache = (ThumbnailCache) this.owner;
                    byte[] meta = (byte[]) this.data;
                    thumbnailCache.getClass();
                    T2.i.e("meta", meta);
                    // Finds the sync sample at or before the requested time and resolves its file offset.
                    Object offsetResult = null;
                    // Leaving this labelled block with break keeps offsetResult null and skips the
                    // catch. A missing mdia, mdhd, minf, stbl, stts or stsc box throws
                    // NoSuchElementException instead, which the catch below handles.
                    lookup:
                    try {
                        // Starts at 8 to skip the size and type fields of the enclosing box, so
                        // the list holds its children, among them the trak boxes.
                        ArrayList topBoxes = ThumbnailCache.parseBoxes(meta, 8, meta.length);
                        ArrayList tracks = new ArrayList();
                        for (Object box : topBoxes) {
                            if (((MBox) box).type.equals("trak")) {
                                tracks.add(box);
                            }
                        }
                        MBox trak = null;
                        Iterator it = tracks.iterator();
                        // Only the first track that isVideoTrack accepts is used; with no video
                        // track there is nothing to seek, and the block is left.
                        while (it.hasNext()) {
                            MBox candidate = (MBox) it.next();
                            if (ThumbnailCache.isVideoTrack(meta, candidate)) {
                                trak = candidate;
                                break;
                            }
                        }
                        if (trak == null) {
                            break lookup;
                        }
                        Iterator it2 = ThumbnailCache.parseBoxes(meta, trak.bodyStart, trak.end).iterator();
                        MBox mdia;
                        while (true) {
                            if (!it2.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            mdia = (MBox) it2.next();
                            if (mdia.type.equals("mdia")) {
                                break;
                            }
                        }
                        ArrayList mdiaBoxes = ThumbnailCache.parseBoxes(meta, mdia.bodyStart, mdia.end);
                        Iterator it3 = mdiaBoxes.iterator();
                        MBox mdhd;
                        while (true) {
                            if (!it3.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            mdhd = (MBox) it3.next();
                            if (mdhd.type.equals("mdhd")) {
                                break;
                            }
                        }
                        // The mdhd body starts with one version byte and three flag bytes,
                        // followed by the creation and modification times, so a version 0 header
                        // with 32-bit times has the timescale at byte 12.
                        int i = mdhd.bodyStart;
                        // version 1 headers carry 64-bit creation and modification times
                        long timescale = (meta[i] & 255) == 1 ? ThumbnailCache.readUInt32(meta, i + 20) : ThumbnailCache.readUInt32(meta, i + 12);
                        Iterator it4 = mdiaBoxes.iterator();
                        MBox minf;
                        while (true) {
                            if (!it4.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            minf = (MBox) it4.next();
                            if (minf.type.equals("minf")) {
                                break;
                            }
                        }
                        Iterator it5 = ThumbnailCache.parseBoxes(meta, minf.bodyStart, minf.end).iterator();
                        MBox stbl;
                        while (true) {
                            if (!it5.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            stbl = (MBox) it5.next();
                            if (stbl.type.equals("stbl")) {
                                break;
                            }
                        }
                        ArrayList stblBoxes = ThumbnailCache.parseBoxes(meta, stbl.bodyStart, stbl.end);
                        Iterator it6 = stblBoxes.iterator();
                        MBox stts;
                        while (true) {
                            if (!it6.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            stts = (MBox) it6.next();
                            if (stts.type.equals("stts")) {
                                break;
                            }
                        }
                        Iterator it7 = stblBoxes.iterator();
                        MBox stsc;
                        while (true) {
                            if (!it7.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            stsc = (MBox) it7.next();
                            if (stsc.type.equals("stsc")) {
                                break;
                            }
                        }
                        // stsz and stss are optional and are passed on as null when absent, while
                        // at least one of stco or co64 must exist, or the block is left without an
                        // offset.
                        MBox stsz = null;
                        Iterator it8 = stblBoxes.iterator();
                        while (it8.hasNext()) {
                            MBox box = (MBox) it8.next();
                            if (box.type.equals("stsz")) {
                                stsz = box;
                                break;
                            }
                        }
                        MBox stco = null;
                        Iterator it9 = stblBoxes.iterator();
                        while (it9.hasNext()) {
                            MBox box = (MBox) it9.next();
                            if (box.type.equals("stco")) {
                                stco = box;
                                break;
                            }
                        }
                        MBox co64 = null;
                        Iterator it10 = stblBoxes.iterator();
                        while (it10.hasNext()) {
                            MBox box = (MBox) it10.next();
                            if (box.type.equals("co64")) {
                                co64 = box;
                                break;
                            }
                        }
                        MBox stss = null;
                        Iterator it11 = stblBoxes.iterator();
                        while (it11.hasNext()) {
                            MBox box = (MBox) it11.next();
                            if (box.type.equals("stss")) {
                                stss = box;
                                break;
                            }
                        }
                        if (stco == null && co64 == null) {
                            break lookup;
                        }
                        // Converts microseconds to media time units: with a timescale of 90000, a
                        // request of 2,000,000 us gives 180000.
                        long targetTime = (timeUs * timescale) / 1000000;
                        // The stts body holds version and flags, a 32-bit entry count at byte 4,
                        // and then 8-byte entries of sample count and per-sample duration. sample
                        // is a 1-based sample number.
                        int i2 = stts.bodyStart;
                        int entryCount = (int) ThumbnailCache.readUInt32(meta, 4 + i2);
                        int pos = i2 + 8;
                        int entry = 0;
                        long elapsed = 0;
                        long sample = 1;
                        while (true) {
                            ThumbnailCache thumbnailCache2 = ThumbnailCache.instance;
                            // Past the last entry the time lies beyond the table, so the count has
                            // overshot by one and is stepped back to the last sample.
                            if (entry >= entryCount) {
                                sample--;
                                break;
                            }
                            long count = ThumbnailCache.readUInt32(meta, pos);
                            long delta = ThumbnailCache.readUInt32(meta, pos + 4);
                            pos += 8;
                            // A zero duration would divide by zero below, so the walk stops at the
                            // sample reached so far.
                            if (delta == 0) {
                                break;
                            }
                            long reached = (count * delta) + elapsed;
                            // Example: with elapsed 0, count 300 and delta 3000, reached is
                            // 900000, which is above 180000, so sample becomes 1 + min(180000 /
                            // 3000, 299) = 61; the min keeps the step inside this entry.
                            if (reached > targetTime) {
                                sample += Math.min((targetTime - elapsed) / delta, count - 1);
                                break;
                            }
                            sample += count;
                            entry++;
                            elapsed = reached;
                        }
                        // stss lists sync sample numbers in ascending order, and the walk keeps
                        // the last one not above sample. With syncs 1, 31, 61, 91 and sample 61
                        // the result is 61; with syncs 1 and 91 it is 1. If even the first sync
                        // lies after sample, that first sync is taken, and an empty table leaves
                        // sample unchanged.
                        if (stss != null) {
                            int i5 = stss.bodyStart;
                            int syncCount = (int) ThumbnailCache.readUInt32(meta, i5 + 4);
                            int syncPos = i5 + 8;
                            long lastSync = -1;
                            int syncIndex = 0;
                            while (true) {
                                if (syncIndex >= syncCount) {
                                    sample = lastSync >= 0 ? lastSync : sample;
                                    break;
                                }
                                long syncSample = ThumbnailCache.readUInt32(meta, syncPos);
                                syncPos += 4;
                                if (syncSample <= sample) {
                                    syncIndex++;
                                    lastSync = syncSample;
                                    continue;
                                }
                                if (lastSync < 0) {
                                    lastSync = syncSample;
                                }
                                sample = lastSync;
                                break;
                            }
                        }
                        // Passes the chosen sample number with stsc, stco, co64 and stsz to
                        // sampleOffset, whose Long result is read below as the file offset.
                        offsetResult = ThumbnailCache.sampleOffset(meta, stsc, stco, co64, stsz, sample);
                    } catch (Throwable e) {
                        offsetResult = T3.d_2.t(e);
                    }
                    // Only a Long counts as an offset. null from an early exit, or a
                    // kotlin.Result.Failure, sends the code to the fallback range.
                    Long offset = (Long) (offsetResult instanceof kotlin.Result.Failure ? null : offsetResult);
                    long start;
                    long length;
                    if (offset != null) {
                        // The window starts 128 KiB (131072) before the offset and spans at most 8
                        // MiB (8388608), cut at the file size. Offset 10,000,000 with limit
                        // 50,000,000 gives start 9,868,928 and length 8,388,608; offset 50,000
                        // gives start 0.
                        start = Math.max(0L, offset.longValue() - 131072);
                        length = Math.min(8388608L, this.limit - start);
                    } else {
                        kotlin.Pair range = (kotlin.Pair) this.info;
                        // With neither an offset nor a fallback range, nothing is read or added.
                        if (range == null) {
                            return E2.k_2.a;
                        }
                        long rangeStart = ((Number) range.getFirst()).longValue();
                        // probe lies a tenth of the way into the range, and u.g_2.D receives it
                        // together with the range start and the range end.
                        long probe = (((Number) ((kotlin.Pair) this.info).getSecond()).longValue() / 10) + rangeStart;
                        long lower = ((Number) ((kotlin.Pair) this.info).getFirst()).longValue();
                        long upperStart = ((Number) ((kotlin.Pair) this.info).getFirst()).longValue();
                        long clamped = u.g_2.D(probe, lower, ((Number) ((kotlin.Pair) this.info).getSecond()).longValue() + upperStart);
                        // The window starts 4 MiB (4194304) before the value from u.g_2.D, but not
                        // before the range start, and ends at most 8 MiB later or at the range
                        // end. For the range (1,000,000, 50,000,000) and a value of 6,000,000,
                        // start is 1,805,696 and length is 8,388,608.
                        start = Math.max(((Number) ((kotlin.Pair) this.info).getFirst()).longValue(), clamped - 4194304);
                        length = Math.min(8388608L, (((Number) ((kotlin.Pair) this.info).getFirst()).longValue() + ((Number) ((kotlin.Pair) this.info).getSecond()).longValue()) - start);
                    }
                    CachingMediaDataSource cachingMediaDataSource = (CachingMediaDataSource) this.target;
                    ThumbnailCache thumbnailCache4 = (ThumbnailCache) this.owner;
                    RandomAccessSource randomAccessSource = (RandomAccessSource) this.source;
                    thumbnailCache4.getClass();
                    // The read runs outside the lock, so only the list update below holds it.
                    byte[] chunk = ThumbnailCache.readRange(randomAccessSource, start, length);
                    // preloaded is changed here only while holding the data source's lock. An
                    // empty chunk is not stored, so each stored entry pairs a start offset with at
                    // least one byte.
                    synchronized (cachingMediaDataSource.lock) {
                        if (chunk.length != 0) {
                            cachingMediaDataSource.preloaded.add(new kotlin.Pair(Long.valueOf(start), chunk));
                        }
                    }
                    return E2.k_2.a;
                }
                default: {
                    OutputStream outputStream = (OutputStream) obj;
                    T2.i.e("output", outputStream);
                    // longRef goes to the progress function and is afterwards compared with limit
                    // as the number of bytes transferred.
                    kotlin.jvm.internal.Ref.LongRef longRef = new kotlin.jvm.internal.Ref.LongRef();
                    Context context = (Context) this.data;
                    WebsiteDownloader websiteDownloader = (WebsiteDownloader) this.info;
                    StateValueProvider stateValueProvider = (StateValueProvider) this.target;
                    boolean copied = FileCopy.copyStreamPipelined((InputStream) this.owner, outputStream, new CallbackAdapter(websiteDownloader, 1, stateValueProvider), new HexCompareProgressFunction(longRef, (TransferListener) this.source, this.limit, 1));
                    // Runs after the copy returns and before the result is judged, whatever value
                    // copied holds.
                    WebsiteDownloader.throwIfCancelled(context, websiteDownloader, stateValueProvider);
                    // Fails when the copy reports false, or when a positive limit differs from the
                    // counted bytes: limit 1000 with 998 counted throws, while limit 0 accepts any
                    // count.
                    if (!copied || (this.limit > 0 && longRef.element != this.limit)) {
                        throw new IOException(context.getString(2131625239));
                    }
                    return E2.k_2.a;
                }
            }
        } catch (Throwable e) {
            // Any throwable, including the IOException above, propagates as it is, without being
            // wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds the mode 1 function; invoke must then be given the OutputStream to write into.
     */
    public Mp4ChunkReader(InputStream inputStream, long expectedLength, Context context, WebsiteDownloader websiteDownloader, StateValueProvider stateValueProvider, TransferListener transferProgressListener) {
        super(1);
        this.kind = 1;
        this.owner = inputStream;
        this.limit = expectedLength;
        this.data = context;
        this.info = websiteDownloader;
        this.target = stateValueProvider;
        this.source = transferProgressListener;
    }

    // Rethrows checked exceptions from invoke without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
