/*
 * Wraps a TrackOutput and passes everything straight through unless the format is "video/mp4v-es"
 * (MPEG-4 Part 2). For that format, sample bytes are buffered and each sample is split at VOP
 * start codes (00 00 01 B6). VOPs whose vop_coded bit is 0 are dropped. Timestamps are reordered
 * so that a reference frame followed by B-frames is emitted with presentation times. Samples are
 * held until the next sample whose first VOP is not a B-VOP, then flushed to the delegate and the
 * buffer is compacted. Calls must follow the TrackOutput order: data for a sample first, then its
 * sampleMetadata.
 */
package app.media;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.extractor.TrackOutput;
import app.codec.BitReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import androidx.media3.common.util.ParsableByteArray;

public final class H264TrackOutput implements TrackOutput {
    /**
     * This marks the end of valid bytes in `buffer`. Bytes before `pendingStart` belong to queued
     * samples, and bytes after it belong to the sample still being received.
     */
    public int bufferEnd;
    public final TrackOutput delegate;
    public boolean mpeg4Stream;
    /**
     * Despite its name, this holds the VOL's vop_time_increment_resolution. 0 means not parsed yet
     * or unavailable, and parsing is retried on each sample while it stays 0.
     */
    public int nalProfile;
    public final ArrayList samples;
    public final ParsableByteArray scratch;
    public final ArrayList timestamps;
    public byte[] buffer = new byte[0];
    public int pendingStart = 0;

    public H264TrackOutput(TrackOutput g2) {
        this.delegate = g2;
        this.scratch = new ParsableByteArray();
        this.samples = new ArrayList();
        this.timestamps = new ArrayList();
    }

    /**
     * Growth takes the largest of the needed size, double the current length, and 128 KiB. For
     * example, an empty buffer needing 500 bytes becomes 131072 bytes long.
     */
    public final void ensureCapacity(int i9) {
        byte[] bArr = this.buffer;
        if (i9 > bArr.length) {
            byte[] bArrCopyOf = Arrays.copyOf(bArr, Math.max(i9, Math.max(bArr.length * 2, 131072)));
            l2.h_2.d("copyOf(...)", bArrCopyOf);
            this.buffer = bArrCopyOf;
        }
    }

    /**
     * Emits every queued sample to the delegate and returns how many bytes were removed from the
     * front of the buffer. Callers must subtract that amount from any offsets they still hold.
     */
    public final int flushPending() {
        ArrayList arrayList = this.samples;
        boolean z4 = !arrayList.isEmpty() && !((VopSample) arrayList.get(0)).bFrame;
        int size = arrayList.size();
        for (int i9 = 0; i9 < size; i9++) {
            Object obj = arrayList.get(i9);
            l2.h_2.d("get(...)", obj);
            VopSample sample = (VopSample) obj;
            // If the first queued sample is a reference frame, it takes the last timestamp and
            // each later sample takes its predecessor's. For example, decode order I, B, B with
            // times t0, t1, t2 is emitted as I=t2, B=t0, B=t1. If the first sample is a B-frame,
            // the times are used in order.
            long timestampUs = z4 && i9 == 0 ? getTimestampUs(arrayList.size() - 1) : z4 ? getTimestampUs(i9 - 1) : getTimestampUs(i9);
            byte[] bArr = this.buffer;
            ParsableByteArray byteReader = this.scratch;
            byteReader.reset(bArr, this.bufferEnd);
            byteReader.setPosition(sample.offset);
            TrackOutput g2 = this.delegate;
            g2.sampleData(byteReader, sample.size);
            g2.sampleMetadata(timestampUs, sample.flags, sample.size, 0, null);
        }
        arrayList.clear();
        this.timestamps.clear();
        int i10 = this.pendingStart;
        int i11 = this.bufferEnd - i10;
        byte[] bArr2 = this.buffer;
        // The bytes of the sample still in progress are moved to the buffer's start, so the buffer
        // only holds unflushed data.
        System.arraycopy(bArr2, i10, bArr2, 0, i11);
        this.bufferEnd = i11;
        this.pendingStart = 0;
        return i10;
    }

    public final long getTimestampUs(int i9) {
        List list = this.timestamps;
        // An index outside the list falls back to another element of the list, and a null result
        // becomes 0.
        Long lG1 = (i9 < 0 || i9 >= list.size()) ? (Long) X1.i.g1(list) : (Long) list.get(i9);
        if (lG1 != null) {
            return lG1.longValue();
        }
        return 0L;
    }

    @Override // TrackOutput
    public final void format(Format format) {
        l2.h_2.e("format", format);
        // Buffering is decided per format. Any later format call can switch it on or off.
        this.mpeg4Stream = "video/mp4v-es".equals(format.sampleMimeType);
        this.delegate.format(format);
    }

    @Override // TrackOutput
    public final void sampleData(ParsableByteArray data, int i9, int i10) {
        l2.h_2.e("data", data);
        // Only the main sample data (part 0) is buffered. Other parts go straight to the delegate.
        if (this.mpeg4Stream && i10 == 0) {
            ensureCapacity(this.bufferEnd + i9);
            data.readBytes(this.buffer, this.bufferEnd, i9);
            this.bufferEnd += i9;
            return;
        }
        this.delegate.sampleData(data, i9, i10);
    }

    @Override // TrackOutput
    public final void durationUs(long j9) {
        this.delegate.durationUs(j9);
    }

    @Override // TrackOutput
    public final int sampleData(DataReader input, int i9, boolean z4, int sampleDataPart) throws java.io.IOException {
        l2.h_2.e("input", input);
        if (this.mpeg4Stream) {
            ensureCapacity(this.bufferEnd + i9);
            int i10 = input.read(this.buffer, this.bufferEnd, i9);
            // At end of input, -1 is returned and no bytes are added to the buffer.
            if (i10 == -1) {
                return -1;
            }
            this.bufferEnd += i10;
            return i10;
        }
        return this.delegate.sampleData(input, i9, z4, sampleDataPart);
    }

    @Override // TrackOutput
    public final void sampleMetadata(long j9, int i9, int i10, int i11, TrackOutput.CryptoData f2) {
        if (!this.mpeg4Stream) {
            this.delegate.sampleMetadata(j9, i9, i10, i11, f2);
            return;
        }
        // The VOL header (start codes 0x20 to 0x2F) is searched for only within the bytes of the
        // current sample.
        if (this.nalProfile == 0) {
            byte[] buf = this.buffer;
            int pendingStart = this.pendingStart;
            int i13 = this.bufferEnd;
            l2.h_2.e("data", buf);
            int iIntValue = 0;
            for (int i14 = pendingStart; i14 <= i13 - 5; i14++) {
                int i15 = buf[i14 + 3] & 255;
                if (buf[i14] == 0 && buf[i14 + 1] == 0 && buf[i14 + 2] == 1 && i15 >= 32 && i15 <= 47) {
                    // video object layer header: skip to the time increment resolution
                    Object objE;
                    try {
                        BitReader reader = new BitReader(buf, (i14 + 4) * 8, i13 * 8);
                        reader.skip(1);
                        reader.skip(8);
                        if (reader.readBit() == 1) {
                            reader.skip(7);
                        }
                        if (reader.readBits(4) == 15) {
                            reader.skip(16);
                        }
                        if (reader.readBit() == 1) {
                            reader.skip(3);
                            if (reader.readBit() == 1) {
                                reader.skip(79);
                            }
                        }
                        // A non-rectangular layer shape leaves the resolution at 0. In that case
                        // every VOP counts as coded.
                        int resolution;
                        if (reader.readBits(2) != 0) {
                            resolution = 0;
                        } else {
                            reader.skip(1);
                            resolution = reader.readBits(16);
                        }
                        objE = resolution;
                    } catch (Throwable th) {
                        objE = l3.d_2.E(th);
                    }
                    Integer numValueOf = 0;
                    // Any read error while parsing also yields 0, which disables the coded check
                    // instead of failing the sample.
                    iIntValue = ((Number) (objE instanceof kotlin.Result.Failure ? numValueOf : objE)).intValue();
                    break;
                }
            }
            this.nalProfile = iIntValue;
        }
        ArrayList arrayList = new ArrayList(2);
        int i19 = this.pendingStart;
        int i20 = 1;
        // Each VOP start code found begins a VOP that ends at the next start code or at bufferEnd.
        while (i19 <= this.bufferEnd - 5) {
            byte[] bArr = this.buffer;
            if (bArr[i19] == 0 && bArr[i19 + 1] == 0 && bArr[i19 + 2] == 1 && bArr[i19 + 3] == -74) {
                int i21 = i19 + 4;
                int i22 = i21;
                int i23;
                while (true) {
                    i23 = this.bufferEnd;
                    if (i22 > i23 - 4) {
                        i22 = -1;
                        break;
                    }
                    byte[] bArr2 = this.buffer;
                    if (bArr2[i22] == 0 && bArr2[i22 + 1] == 0 && bArr2[i22 + 2] == 1 && bArr2[i22 + 3] == -74) {
                        break;
                    }
                    i22++;
                }
                if (i22 < 0) {
                    i22 = i23;
                }
                byte[] bArr3 = this.buffer;
                // vop_coding_type is the top two bits after the start code, and the value 2 marks
                // a B-VOP.
                int i25 = bArr3[i21] >> 6 & 3;
                int resolution = this.nalProfile;
                boolean coded = true;
                if (resolution != 0) {
                    // skipped frames without coded data are dropped
                    Object objE2;
                    try {
                        BitReader reader = new BitReader(bArr3, i21 * 8, i23 * 8);
                        // After the coding type, the reader skips the modulo_time_base ones, a
                        // marker, vop_time_increment, and another marker, then reads vop_coded.
                        reader.skip(2);
                        while (reader.readBit() == 1) {
                        }
                        reader.skip(1);
                        int bits;
                        // The increment width is the smallest bit count whose power of two reaches
                        // the resolution, with a minimum of 1. For example, resolution 30 gives 5
                        // bits, since 32 ≥ 30.
                        for (bits = 1; 1 << bits < resolution; bits++) {
                        }
                        reader.skip(bits);
                        reader.skip(1);
                        objE2 = reader.readBit() == 1;
                    } catch (Throwable th) {
                        objE2 = l3.d_2.E(th);
                    }
                    Boolean boolValueOf = Boolean.TRUE;
                    if (objE2 instanceof kotlin.Result.Failure) {
                        objE2 = boolValueOf;
                    }
                    coded = (Boolean) objE2;
                }
                if (coded) {
                    // The first kept VOP starts at pendingStart, so any header bytes before it
                    // stay with it, and it alone keeps the sample's flags. Later VOPs from the
                    // same sample get flags 0.
                    if (i20 != 0) {
                        i19 = this.pendingStart;
                    }
                    arrayList.add(new VopSample(i19, i22 - i19, i20 != 0 ? i9 : 0, i25 == 2));
                    i20 = 0;
                }
                i19 = i22;
            } else {
                i19++;
            }
        }
        // A sample that starts with a non-B VOP closes the previous group. Queued samples are
        // flushed before this sample's timestamp is added, and offsets are shifted by the removed
        // byte count.
        if (!arrayList.isEmpty() && !((VopSample) arrayList.get(0)).bFrame) {
            int iFlushPending = flushPending();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((VopSample) it.next()).offset -= iFlushPending;
            }
        }
        this.timestamps.add(Long.valueOf(j9));
        // If every VOP was dropped or none was found, the sample's bytes are discarded. Its
        // timestamp is still recorded for reordering.
        if (arrayList.isEmpty()) {
            this.bufferEnd = this.pendingStart;
        } else {
            this.samples.addAll(arrayList);
            this.pendingStart = this.bufferEnd;
        }
    }
}
