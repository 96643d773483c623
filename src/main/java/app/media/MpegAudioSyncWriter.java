/*
 * Wraps a TrackOutput and, for "audio/mpeg" tracks only, rebuilds the sample stream frame by
 * frame. Both sampleData methods append incoming bytes to a growable buffer instead of forwarding
 * them. Each sampleMetadata call then scans that buffer for frame headers, confirms a header
 * against the next one until sync is reached, and writes each complete frame to the wrapped output
 * with a timestamp counted from a base time and the samples written since. Bytes before a
 * confirmed header are dropped, and leftover bytes stay for the next call. Any other format passes
 * straight through.
 */
package app.media;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.extractor.MpegAudioUtil;
import androidx.media3.extractor.TrackOutput;
import java.math.RoundingMode;
import java.util.Arrays;
import androidx.media3.common.util.ParsableByteArray;

public final class MpegAudioSyncWriter implements TrackOutput {
    public boolean isMpeg;
    public int bufferLength;
    public long samplesSinceBase;
    public int sampleRate;
    public boolean synced;
    public final TrackOutput output;
    public final MpegAudioUtil.Header header;
    public final ParsableByteArray scratch;
    public byte[] buffer;
    public long baseTimeUs;

    public MpegAudioSyncWriter(TrackOutput output) {
        this.output = output;
        header = new MpegAudioUtil.Header();
        scratch = new ParsableByteArray();
        buffer = new byte[8192];
        // Long.MIN_VALUE + 1 marks the base time as unset; the first MPEG sampleMetadata call
        // takes its timeUs as the base.
        baseTimeUs = -9223372036854775807L;
    }

    @Override
    public final void format(Format format) {
        // This is decided on each format call, so the other methods follow whichever format came
        // last.
        isMpeg = "audio/mpeg".equals(format.sampleMimeType);
        output.format(format);
    }

    @Override
    public final void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
        // Only part 0 is buffered; any other part is forwarded unchanged.
        if (isMpeg && sampleDataPart == 0) {
            int required = bufferLength + length;
            byte[] buffer = this.buffer;
            if (required > buffer.length) {
                // Growth is at least double; for example, an 8192-byte buffer holding 8000 bytes
                // and receiving 500 grows to 16384.
                this.buffer = Arrays.copyOf(buffer, Math.max(required, buffer.length * 2));
            }
            data.readBytes(this.buffer, bufferLength, length);
            bufferLength += length;
            return;
        }
        output.sampleData(data, length, sampleDataPart);
    }

    @Override
    public final void durationUs(long durationUs) {
        output.durationUs(durationUs);
    }

    @Override
    public final int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws java.io.IOException {
        if (isMpeg) {
            int required = bufferLength + length;
            byte[] buffer = this.buffer;
            if (required > buffer.length) {
                this.buffer = Arrays.copyOf(buffer, Math.max(required, buffer.length * 2));
            }
            int read = input.read(this.buffer, bufferLength, length);
            // End of input is passed back as -1 with bufferLength unchanged.
            if (read == -1) {
                return -1;
            }
            bufferLength += read;
            return read;
        }
        return output.sampleData(input, length, allowEndOfInput, sampleDataPart);
    }

    @Override
    public final void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
        boolean isMpeg = this.isMpeg;
        TrackOutput output = this.output;
        if (!isMpeg) {
            output.sampleMetadata(timeUs, flags, size, offset, cryptoData);
            return;
        }
        // Only the first call's timeUs is used; later timestamps come from the sample count, and
        // the incoming flags, size and offset are not used for MPEG data.
        if (this.baseTimeUs == -9223372036854775807L) {
            this.baseTimeUs = timeUs;
        }
        int consumed = 0;
        while (true) {
            // Each pass of the outer loop resumes scanning at the end of the last frame written.
            int position = Math.max(0, consumed);
            while (true) {
                int headerEnd = position + 4;
                int bufferLength = this.bufferLength;
                MpegAudioUtil.Header header = this.header;
                if (headerEnd <= bufferLength) {
                    // A candidate needs a first byte of 0xFF and a header accepted by header.setForHeaderData.
                    if (this.buffer[position] != -1 || !header.setForHeaderData(readInt(position))) {
                        position++;
                        continue;
                    }
                    // Once synced, a header starting exactly where the last frame ended is
                    // accepted without looking ahead.
                    if (!synced || position != consumed) {
                        // 0: next frame confirms this header, 1: mismatch, 2: need more data
                        int nextFrame = header.frameSize + position;
                        int match;
                        if (nextFrame + 4 > this.bufferLength) {
                            match = 2;
                        } else if (this.buffer[nextFrame] == -1) {
                            // Header bits that must stay the same between consecutive frames
                            int constantBits = readInt(position) & ~0x1f3ff;
                            // The mask clears bits 0-9 and 12-16, so only bits 10-11 and 17-31 of
                            // the two headers must be equal.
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
                            // -2 means the check needs bytes not yet buffered; consumed is left
                            // unchanged, so the scan resumes from there on the next call.
                            position = -2;
                        }
                    }
                } else {
                    // -1 means no further header fits in the buffered bytes.
                    position = -1;
                }
                if (position != -2) {
                    if (position < 0) {
                        // Keeps only the last 3 bytes, which could begin a header split across
                        // calls; for example, 10 buffered bytes drop 7, and with 3 or fewer bytes
                        // nothing is dropped.
                        consumed = Math.max(consumed, this.bufferLength - 3);
                    } else {
                        // header.frameSize bytes are treated as one frame. An incomplete frame waits for
                        // more data.
                        if (this.bufferLength - position >= header.frameSize) {
                            int sampleRate = this.sampleRate;
                            // On a rate change the time computed for the samples so far under the
                            // old rate becomes the new base and the count restarts, so earlier
                            // frames keep their times. With no rate yet (0), the base stays as
                            // set.
                            if (sampleRate != header.sampleRate) {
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
                                this.sampleRate = header.sampleRate;
                            }
                            byte[] buffer = this.buffer;
                            int length = this.bufferLength;
                            ParsableByteArray scratch = this.scratch;
                            scratch.reset(buffer, length);
                            scratch.setPosition(position);
                            output.sampleData(scratch, header.frameSize);
                            int currentRate = this.sampleRate;
                            long sampleTimeUs;
                            if (currentRate <= 0) {
                                sampleTimeUs = this.baseTimeUs;
                            } else {
                                long baseTimeUs = this.baseTimeUs;
                                long samplesSinceBase = this.samplesSinceBase;
                                sampleTimeUs = baseTimeUs + a0.G_2.K(samplesSinceBase, 1000000L, currentRate, RoundingMode.DOWN);
                            }
                            // Each frame is sent as its own sample of header.frameSize bytes at
                            // offset 0 with flag 1, the key-frame flag.
                            output.sampleMetadata(sampleTimeUs, 1, header.frameSize, 0, null);
                            this.samplesSinceBase += (long) header.samplesPerFrame;
                            consumed = header.frameSize + position;
                            synced = true;
                            break;
                        }
                        // Only the bytes before this header are dropped.
                        consumed = position;
                    }
                }
                // Compacts the buffer so unconsumed bytes start at index 0, which the next scan
                // assumes.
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
     * Reads four bytes big-endian; for example, 12 34 56 78 gives 0x12345678. Callers first check
     * that position + 4 is within bufferLength.
     */
    public final int readInt(int position) {
        byte[] buffer = this.buffer;
        int high = (buffer[position] & 0xff) << 24 | (buffer[position + 1] & 0xff) << 16 | (buffer[position + 2] & 0xff) << 8;
        return buffer[position + 3] & 0xff | high;
    }
}
