/*
 * Splits a stream of PGS subtitle segments into samples. Each segment starts with a 3-byte header
 * (a type byte and a 16-bit big-endian payload length), followed by that many payload bytes. Bytes
 * are forwarded to the track output as they arrive. When a type-128 segment has been fully passed,
 * the bytes gathered so far are emitted as one sample, stamped with the time from the latest
 * `startSegment`. `createTracks` must run first, because it sets `output`. `consume` ignores data
 * until `startSegment` has been called, and `finishPacket(true)` flushes a partial sample.
 */
package app.media;

import app.keys.CodeHelpers;
import app.kotlin.Intrinsics;
import app.media.extractor.ByteReader;
import app.media.extractor.ExtractorOutput;
import app.media.extractor.SampleReader;
import app.media.extractor.TrackIdGenerator;
import app.media.extractor.TrackOutput;
import app.media.format.FormatBuilder;
import app.media.format.MimeTypes;

public final class PgsTrackReader implements SampleReader {
    public TrackOutput output;
    public boolean started;
    public int sampleSize;
    public int headerFill;
    public int skipRemaining;
    public boolean sawEndMarker;
    public final String name;
    public long lastTimeUs;
    public long sampleTimeUs;
    public final byte[] headerBuffer;

    public PgsTrackReader(String name) {
        this.name = name;
        // One above `Long.MIN_VALUE`. It serves as the initial value of both times until
        // `startSegment` supplies one.
        lastTimeUs = -9223372036854775807L;
        sampleTimeUs = -9223372036854775807L;
        // Holds one segment header. `headerFill` tracks how many of its 3 bytes are filled, so a
        // header may be split across `consume` calls.
        headerBuffer = new byte[3];
    }

    @Override
    public final void reset() {
        started = false;
        lastTimeUs = -9223372036854775807L;
        sampleTimeUs = -9223372036854775807L;
        sampleSize = 0;
        headerFill = 0;
        skipRemaining = 0;
        sawEndMarker = false;
    }

    @Override
    public final void consume(ByteReader data) {
        Intrinsics.checkNotNullParameter("data", data);
        if (!started) {
            return;
        }
        byte[] bytes = data.buffer;
        Intrinsics.checkNotNullExpressionValue("getData(...)", bytes);
        while (data.bytesLeft() > 0) {
            // The time is taken at a sample's first byte, so a `startSegment` arriving mid-sample
            // does not change that sample's time.
            if (sampleSize == 0) {
                sampleTimeUs = lastTimeUs;
            }
            int position = data.position;
            int limit = data.bytesLeft() + position;
            int index = position;
            do {
                if (index >= limit) {
                    index = -1;
                    break;
                }
                int skip = this.skipRemaining;
                if (skip > 0) {
                    // Payload bytes are skipped up to the end of the buffer. Any remainder stays
                    // in `skipRemaining` for the next pass or call.
                    int min = Math.min(skip, limit - index);
                    index += min;
                    this.skipRemaining -= min;
                } else {
                    int headerPos = this.headerFill;
                    int filled = this.headerFill = headerPos + 1;
                    int next = index + 1;
                    byte value = bytes[index];
                    byte[] header = this.headerBuffer;
                    header[headerPos] = value;
                    if (filled == 3) {
                        this.headerFill = 0;
                        int type = header[0] & 0xff;
                        // For example, header bytes 0x80 0x00 0x05 give type 128 and 5 payload
                        // bytes. The loop keeps going until those 5 bytes are skipped, and then
                        // the end condition holds.
                        this.skipRemaining = (header[1] & 0xff) << 8 | header[2] & 0xff;
                        if (type == 128) {
                            sawEndMarker = true;
                        }
                    }
                    index = next;
                }
            } while (!sawEndMarker || this.headerFill != 0 || this.skipRemaining != 0);
            // A non-negative index means a sample ends inside this buffer, so only the bytes
            // before that point belong to it.
            if (index >= 0) {
                limit = index;
            }
            int size = limit - position;
            if (size > 0) {
                TrackOutput out = this.output;
                if (out == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("output");
                    throw null;
                }
                out.sampleData(size, data);
                sampleSize += size;
            }
            // The buffer ran out mid-sample. `sampleSize` keeps its count, so the sample continues
            // in the next call.
            if (index < 0) {
                return;
            }
            TrackOutput out = this.output;
            if (out == null) {
                Intrinsics.throwUninitializedPropertyAccessException("output");
                throw null;
            }
            out.sendSampleMetadata(sampleTimeUs, 1, sampleSize, 0, null);
            // Clearing these starts the next sample. The loop then goes on with any bytes left in
            // the buffer.
            sampleSize = 0;
            sawEndMarker = false;
        }
    }

    @Override
    public final void finishPacket(boolean flush) {
        // Without `flush`, a partial sample is kept and continues into later data.
        if (flush) {
            int size = this.sampleSize;
            // Parser state is cleared only when a partial sample was actually emitted.
            if (size > 0) {
                TrackOutput out = this.output;
                if (out == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("output");
                    throw null;
                }
                out.sendSampleMetadata(sampleTimeUs, 1, size, 0, null);
                this.sampleSize = 0;
                headerFill = 0;
                skipRemaining = 0;
                sawEndMarker = false;
            }
        }
    }

    @Override
    public final void startSegment(int sequence, long timeUs) {
        // This sets the time for the next sample to start and enables `consume`.
        this.lastTimeUs = timeUs;
        started = true;
    }

    @Override
    public final void createTracks(ExtractorOutput extractorOutput, TrackIdGenerator idGenerator) {
        Intrinsics.checkNotNullParameter("extractorOutput", extractorOutput);
        // The generator is reset before IDs are drawn. The track uses the first generated ID, and
        // the format takes its ID after a second generation.
        idGenerator.reset();
        idGenerator.generateNewId();
        TrackOutput track = extractorOutput.track(idGenerator.trackId, 3);
        Intrinsics.checkNotNullExpressionValue("track(...)", track);
        output = track;
        FormatBuilder format = new FormatBuilder();
        idGenerator.generateNewId();
        format.id = idGenerator.id;
        format.sampleMimeType = MimeTypes.normalize("application/pgs");
        format.containerMimeType = MimeTypes.normalize("video/mp2t");
        format.label = name;
        CodeHelpers.registerCallback(format, track);
    }
}
