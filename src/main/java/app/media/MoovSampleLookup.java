/*
 * Given a time in microseconds, finds roughly where the matching video keyframe lies in an MP4
 * file and caches the bytes around it. It walks the box tree of the first video track (trak, mdia,
 * minf, stbl) and turns the time into a sample number with the stts table. It then snaps that
 * sample back to a sync sample with stss and asks ThumbnailCache for the sample's file offset. If
 * no offset comes out, it falls back to a guessed window inside the given range. Either way it
 * reads up to 8388608 bytes with readRange and appends them to the shared chunk list.
 */
package app.media;

import app.ui.ThumbnailCache;
import app.fs2.RandomAccessSource;
import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class MoovSampleLookup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ThumbnailCache parser;
    /**
     * These are the raw metadata box bytes; every box position below is an offset into this array.
     */
    public final byte[] meta;
    public final long fileSize;
    /**
     * Optional (start, length) window of the file, used when no offset can be derived; null
     * disables the fallback.
     */
    public final kotlin.Pair range;
    public final CachedMediaSource cache;
    public final RandomAccessSource source;

    public MoovSampleLookup(ThumbnailCache parser, byte[] meta, long fileSize, kotlin.Pair range, CachedMediaSource cache, RandomAccessSource source) {
        super(1);
        this.parser = parser;
        this.meta = meta;
        this.fileSize = fileSize;
        this.range = range;
        this.cache = cache;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        long timeUs = ((Number) obj).longValue();
        ThumbnailCache albumArt = this.parser;
        byte[] bytes = this.meta;
        albumArt.getClass();
        l2.h_2.e("meta", bytes);
        Object result = null;
        try {
            lookup:
            {
                // Children are parsed from offset 8, past the 8-byte header of the enclosing box.
                ArrayList boxes = ThumbnailCache.parseBoxes(bytes, 8, bytes.length);
                ArrayList traks = new ArrayList();
                for (Object box : boxes) {
                    if (((BoxRange) box).type.equals("trak")) {
                        traks.add(box);
                    }
                }
                BoxRange trak = null;
                for (Object box : traks) {
                    // Only the first trak that isVideoTrack accepts is used. If there is none, the
                    // lookup ends with no offset and the range fallback takes over.
                    if (ThumbnailCache.isVideoTrack(bytes, (BoxRange) box)) {
                        trak = (BoxRange) box;
                        break;
                    }
                }
                if (trak == null) {
                    break lookup;
                }
                BoxRange mdia = null;
                for (Object box : ThumbnailCache.parseBoxes(bytes, trak.bodyStart, trak.end)) {
                    if (((BoxRange) box).type.equals("mdia")) {
                        mdia = (BoxRange) box;
                        break;
                    }
                }
                if (mdia == null) {
                    // A missing required box throws here, and the catch below records it as the
                    // result instead of an offset.
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                ArrayList mdiaChildren = ThumbnailCache.parseBoxes(bytes, mdia.bodyStart, mdia.end);
                BoxRange mdhd = null;
                for (Object box : mdiaChildren) {
                    if (((BoxRange) box).type.equals("mdhd")) {
                        mdhd = (BoxRange) box;
                        break;
                    }
                }
                if (mdhd == null) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                // The timescale sits further in for version 1 headers.
                int timescalePos = mdhd.bodyStart;
                // Version 1 has 4 bytes of version and flags plus two 8-byte times before the
                // timescale (4+8+8=20). Version 0 has two 4-byte times instead (4+4+4=12).
                if ((bytes[timescalePos] & 0xff) == 1) {
                    timescalePos += 20;
                } else {
                    timescalePos += 12;
                }
                long timescale = ThumbnailCache.readUInt32(bytes, timescalePos);
                BoxRange minf = null;
                for (Object box : mdiaChildren) {
                    if (((BoxRange) box).type.equals("minf")) {
                        minf = (BoxRange) box;
                        break;
                    }
                }
                if (minf == null) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                BoxRange stbl = null;
                for (Object box : ThumbnailCache.parseBoxes(bytes, minf.bodyStart, minf.end)) {
                    if (((BoxRange) box).type.equals("stbl")) {
                        stbl = (BoxRange) box;
                        break;
                    }
                }
                if (stbl == null) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                ArrayList stblChildren = ThumbnailCache.parseBoxes(bytes, stbl.bodyStart, stbl.end);
                BoxRange stts = null;
                for (Object box : stblChildren) {
                    if (((BoxRange) box).type.equals("stts")) {
                        stts = (BoxRange) box;
                        break;
                    }
                }
                if (stts == null) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                BoxRange stsc = null;
                for (Object box : stblChildren) {
                    if (((BoxRange) box).type.equals("stsc")) {
                        stsc = (BoxRange) box;
                        break;
                    }
                }
                if (stsc == null) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                BoxRange stsz = null;
                for (Object box : stblChildren) {
                    if (((BoxRange) box).type.equals("stsz")) {
                        stsz = (BoxRange) box;
                        break;
                    }
                }
                BoxRange stco = null;
                for (Object box : stblChildren) {
                    if (((BoxRange) box).type.equals("stco")) {
                        stco = (BoxRange) box;
                        break;
                    }
                }
                BoxRange co64 = null;
                for (Object box : stblChildren) {
                    if (((BoxRange) box).type.equals("co64")) {
                        co64 = (BoxRange) box;
                        break;
                    }
                }
                BoxRange stss = null;
                for (Object box : stblChildren) {
                    if (((BoxRange) box).type.equals("stss")) {
                        stss = (BoxRange) box;
                        break;
                    }
                }
                // Without either stco or co64 there is no chunk offset table to compute a position
                // from, so the lookup stops.
                if (stco == null && co64 == null) {
                    break lookup;
                }
                // Walk the time-to-sample table to find the sample number at the requested time.
                long target = timeUs * timescale / 1000000L;
                int sttsStart = stts.bodyStart;
                int entryCount = (int) ThumbnailCache.readUInt32(bytes, sttsStart + 4);
                int entryPos = sttsStart + 8;
                // Samples are numbered from 1; the stts walk adds each whole entry's count to
                // this.
                long sample = 1L;
                int entry = 0;
                long elapsed = 0L;
                while (true) {
                    ThumbnailCache instance = ThumbnailCache.INSTANCE;
                    if (entry < entryCount) {
                        long sampleCount = ThumbnailCache.readUInt32(bytes, entryPos);
                        long sampleDelta = ThumbnailCache.readUInt32(bytes, entryPos + 4);
                        entryPos += 8;
                        // An entry with zero delta ends the walk with its samples left uncounted.
                        if (sampleDelta != 0L) {
                            long entryEnd = sampleCount * sampleDelta + elapsed;
                            if (entryEnd <= target) {
                                sample += sampleCount;
                                entry++;
                                elapsed = entryEnd;
                                continue;
                            }
                            // Trace: one entry of 300 samples with delta 3000 ends at 900000,
                            // which is more than 180000. So sample = min(180000 / 3000, 299) + 1 =
                            // 61, and the min keeps the result inside the entry.
                            sample = Math.min((target - elapsed) / sampleDelta, sampleCount - 1L) + sample;
                        }
                    } else {
                        // Past the end of all entries, sample is one beyond the last, so stepping
                        // back lands on the last sample. For example, 300 samples in total takes
                        // it from 301 to 300.
                        sample -= 1L;
                    }
                    break;
                }
                // Snap to the last sync sample at or before it.
                if (stss != null) {
                    int stssStart = stss.bodyStart;
                    int syncCount = (int) ThumbnailCache.readUInt32(bytes, stssStart + 4);
                    int syncPos = stssStart + 8;
                    long lastSync = -1L;
                    int syncIndex = 0;
                    while (true) {
                        if (syncIndex < syncCount) {
                            long sync = ThumbnailCache.readUInt32(bytes, syncPos);
                            syncPos += 4;
                            // With sync samples 1, 31, 61, 91 and sample 75, lastSync ends at 61
                            // when 91 is read. The scan stops at the first larger entry, so it
                            // relies on the table being in ascending order.
                            if (sync <= sample) {
                                syncIndex++;
                                lastSync = sync;
                                continue;
                            }
                            if (lastSync < 0L) {
                                // If even the first sync sample comes after the target, that first
                                // one is used rather than none.
                                lastSync = sync;
                            }
                        } else {
                            // An empty stss keeps the sample as it is; running off the end keeps
                            // the last sync sample read.
                            lastSync = lastSync >= 0L ? lastSync : sample;
                        }
                        sample = lastSync;
                        break;
                    }
                }
                result = ThumbnailCache.sampleOffset(bytes, stsc, stco, co64, stsz, sample);
            }
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        // An early break leaves result null, and a Result.Failure also counts as no offset; both
        // lead to the range fallback.
        Long offset = (Long) (result instanceof kotlin.Result.Failure ? null : result);
        long start;
        long length;
        if (offset != null) {
            // With an offset, the window starts 131072 bytes before it, clamped at 0, and is
            // capped by 8388608 bytes and by the file end. For example, offset 5000000 in a
            // 6000000-byte file gives start 4868928 and length 1131072.
            start = Math.max(0L, offset.longValue() - 131072L);
            length = Math.min(8388608L, this.fileSize - start);
        } else {
            kotlin.Pair pair = this.range;
            if (pair == null) {
                // With neither an offset nor a range there is nothing to read, so no chunk is
                // cached.
                return W1.i.a;
            }
            long rangeStart = ((Number) pair.getFirst()).longValue();
            // The guess is a point one tenth into the range; for range (1000000, 50000000) that is
            // 6000000. If the bound step keeps that value, start is max(1000000, 6000000 −
            // 4194304) = 1805696 and length is min(8388608, 51000000 − 1805696) = 8388608.
            long guess = ((Number) this.range.getSecond()).longValue() / 10L + rangeStart;
            long lower = ((Number) this.range.getFirst()).longValue();
            long upperStart = ((Number) this.range.getFirst()).longValue();
            long coerced = O2.s_2.n(guess, lower, ((Number) this.range.getSecond()).longValue() + upperStart);
            start = Math.max(((Number) this.range.getFirst()).longValue(), coerced - 4194304L);
            long endStart = ((Number) this.range.getFirst()).longValue();
            length = Math.min(8388608L, ((Number) this.range.getSecond()).longValue() + endStart - start);
        }
        CachedMediaSource cachedMediaSource = this.cache;
        ThumbnailCache reader = this.parser;
        RandomAccessSource mediaSource = this.source;
        reader.getClass();
        byte[] chunk = ThumbnailCache.readRange(mediaSource, start, length);
        // chunks is shared, so the append happens under cache.lock; an empty read adds nothing.
        synchronized (cachedMediaSource.lock) {
            if (chunk.length != 0) {
                ArrayList chunks = cachedMediaSource.chunks;
                Long chunkStart = start;
                chunks.add(new kotlin.Pair(chunkStart, chunk));
            }
        }
        return W1.i.a;
    }
}
