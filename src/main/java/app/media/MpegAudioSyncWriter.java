package app.media;

import java.math.RoundingMode;
import java.util.Arrays;

/**
 * Buffers MPEG audio sample data and re-emits it to output one frame per sample, with frame times
 * derived from sample counts. Any other format passes straight through.
 */
public final class MpegAudioSyncWriter implements r0.G_2 {
    public boolean isMpeg;
    public int bufferLength;
    public long samplesSinceBase;
    public int sampleRate;
    public boolean synced;
    public final r0.G_2 output;
    public final r0.x_2 header;
    public final a0.s_2 scratch;
    public byte[] buffer;
    public long baseTimeUs;

    public MpegAudioSyncWriter(r0.G_2 output) {
        this.output = output;
        header = new r0.x_2();
        scratch = new a0.s_2();
        buffer = new byte[8192];
        // This value marks baseTimeUs as unset until the first call to g.
        baseTimeUs = -9223372036854775807L;
    }

    @Override
    public final void a(X.o_2 format) {
        // Decided per format. When false, every call below delegates unchanged.
        isMpeg = "audio/mpeg".equals(format.n);
        output.a(format);
    }

    @Override
    public final void b(a0.s_2 data, int length, int sampleDataPart) {
        // Only part 0 is buffered. Other parts still go straight to output.
        if (isMpeg && sampleDataPart == 0) {
            int required = bufferLength + length;
            byte[] buffer = this.buffer;
            if (required > buffer.length) {
                // Grows to at least twice the old size, so repeated small appends copy rarely.
                // 8192 bytes buffered plus 10000 more gives 18192.
                this.buffer = Arrays.copyOf(buffer, Math.max(required, buffer.length * 2));
            }
            data.l(this.buffer, bufferLength, length);
            bufferLength += length;
            return;
        }
        output.b(data, length, sampleDataPart);
    }

    @Override
    public final void c(long durationUs) {
        output.c(durationUs);
    }

    @Override
    public final int f(X.h_2 input, int length, boolean allowEndOfInput) {
        if (isMpeg) {
            int required = bufferLength + length;
            byte[] buffer = this.buffer;
            if (required > buffer.length) {
                this.buffer = Arrays.copyOf(buffer, Math.max(required, buffer.length * 2));
            }
            // On end of input -1 is returned and bufferLength is unchanged. allowEndOfInput is not
            // used on this path.
            int read = input.read(this.buffer, bufferLength, length);
            if (read == -1) {
                return -1;
            }
            bufferLength += read;
            return read;
        }
        return output.f(input, length, allowEndOfInput);
    }

    /**
     * Only the first timeUs seen is kept. Size, flags and offset of incoming samples are ignored,
     * and the buffered bytes are scanned for frames instead.
     */
    @Override
    public final void g(long timeUs, int flags, int size, int offset, r0.F_2 cryptoData) {
        boolean isMpeg = this.isMpeg;
        r0.G_2 output = this.output;
        if (!isMpeg) {
            output.g(timeUs, flags, size, offset, cryptoData);
            return;
        }
        if (this.baseTimeUs == -9223372036854775807L) {
            this.baseTimeUs = timeUs;
        }
        int consumed = 0;
        while (true) {
            // Each pass resumes scanning where the last emitted frame ended.
            int position = Math.max(0, consumed);
            while (true) {
                int headerEnd = position + 4;
                int bufferLength = this.bufferLength;
                r0.x_2 header = this.header;
                if (headerEnd <= bufferLength) {
                    // A candidate needs a first byte of 0xFF and a header accepted by header.a.
                    if (this.buffer[position] != -1 || !header.a(readInt(position))) {
                        position++;
                        continue;
                    }
                    // Right after a synced frame, a header at consumed is taken as is. Otherwise
                    // the header at nextFrame must agree before the candidate is used.
                    if (!synced || position != consumed) {
                        // 0: next frame confirms this header, 1: mismatch, 2: need more data
                        int nextFrame = header.b + position;
                        int match;
                        if (nextFrame + 4 > this.bufferLength) {
                            match = 2;
                        } else if (this.buffer[nextFrame] == -1) {
                            // Header bits that must stay the same between consecutive frames
                            int constantBits = readInt(position) & ~0x1f3ff;
                            if ((readInt(nextFrame) & ~0x1f3ff) == constantBits) {
                                match = 0;
                            } else {
                                match = 1;
                            }
                        } else {
                            match = 1;
                        }
                        if (match != 0) {
                            if (match != 2) {
                                position++;
                                continue;
                            }
                            // -2 returns without discarding this candidate, so it is tested again
                            // when more data arrives.
                            position = -2;
                        }
                    }
                } else {
                    position = -1;
                }
                if (position != -2) {
                    if (position < 0) {
                        // No header found, so the last 3 bytes are kept, since a header split
                        // across the end needs 4. With 10 bytes buffered, 7 are dropped.
                        consumed = Math.max(consumed, this.bufferLength - 3);
                    } else {
                        // header.b bytes are treated as one frame. An incomplete frame waits for
                        // more data.
                        if (this.bufferLength - position >= header.b) {
                            int sampleRate = this.sampleRate;
                            // On a rate change the base moves to the current frame time, so
                            // earlier frames keep their timestamps. With no prior rate the base
                            // stays as is.
                            if (sampleRate != header.c) {
                                long frameTimeUs;
                                if (sampleRate <= 0) {
                                    frameTimeUs = this.baseTimeUs;
                                } else {
                                    long baseTimeUs = this.baseTimeUs;
                                    long samplesSinceBase = this.samplesSinceBase;
                                    frameTimeUs = baseTimeUs + a0.G_2.K(samplesSinceBase, 1000000L, sampleRate, RoundingMode.DOWN);
                                }
                                this.baseTimeUs = frameTimeUs;
                                this.samplesSinceBase = 0L;
                                this.sampleRate = header.c;
                            }
                            byte[] buffer = this.buffer;
                            int length = this.bufferLength;
                            a0.s_2 scratch = this.scratch;
                            scratch.L(buffer, length);
                            scratch.N(position);
                            output.d(header.b, scratch);
                            int currentRate = this.sampleRate;
                            long sampleTimeUs;
                            if (currentRate <= 0) {
                                sampleTimeUs = this.baseTimeUs;
                            } else {
                                long baseTimeUs = this.baseTimeUs;
                                long samplesSinceBase = this.samplesSinceBase;
                                sampleTimeUs = baseTimeUs + a0.G_2.K(samplesSinceBase, 1000000L, currentRate, RoundingMode.DOWN);
                            }
                            // Flag 1 and offset 0 are passed for every frame.
                            output.g(sampleTimeUs, 1, header.b, 0, null);
                            this.samplesSinceBase += (long) header.f;
                            consumed = header.b + position;
                            synced = true;
                            break;
                        }
                        // Bytes before an incomplete frame are dropped, and the frame itself stays
                        // buffered.
                        consumed = position;
                    }
                }
                // Compaction shifts unread bytes to index 0, so later positions stay relative to
                // the buffer start.
                if (consumed > 0) {
                    byte[] buffer = this.buffer;
                    System.arraycopy(buffer, consumed, buffer, 0, this.bufferLength - consumed);
                    this.bufferLength -= consumed;
                }
                return;
            }
        }
    }

    /**
     * Big-endian read of four bytes. Callers ensure position + 3 lies inside the buffered data.
     * Bytes 01 02 03 04 give 0x01020304.
     */
    public final int readInt(int position) {
        byte[] buffer = this.buffer;
        int high = (buffer[position] & 0xff) << 24 | (buffer[position + 1] & 0xff) << 16 | (buffer[position + 2] & 0xff) << 8;
        return buffer[position + 3] & 0xff | high;
    }
}
