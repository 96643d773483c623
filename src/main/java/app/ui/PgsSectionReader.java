/*
 * Reads a PGS subtitle elementary stream out of an MPEG transport stream and emits one sample per
 * display set to a text track. packetStarted records the timestamp and enables parsing. consume
 * scans segment headers across calls, skipping payloads until the end segment completes. It writes
 * bytes to the track as they arrive and commits the sample's metadata when the set ends.
 * createTracks must run before any data, since output is set there; seek and end of input reset or
 * flush the in-progress state.
 */
package app.ui;

// Splits a PGS subtitle stream into one sample per display set; a display set ends with
// the segment of type 0x80.
public final class PgsSectionReader implements androidx.media3.extractor.ts.ElementaryStreamReader {

    public final String streamId;
    /**
     * Holds the timestamp of the latest PES packet; the sentinel means no packet has started since
     * creation or the last seek.
     */
    public long timeUs = -9223372036854775807L;
    public long sampleTimeUs = -9223372036854775807L;
    /**
     * Stays false until packetStarted, so bytes arriving before the first packet start are
     * discarded.
     */
    public boolean started;
    public androidx.media3.extractor.TrackOutput output;
    /**
     * Counts bytes already handed to the track for the sample in progress; zero means the next
     * byte begins a new sample.
     */
    public int pendingSize;
    /**
     * Header bytes gathered so far for the current segment, from 0 to 2 between calls, so a header
     * split across reads resumes correctly.
     */
    public int headerFill;
    public final byte[] headerBytes = new byte[3];
    public int remainingPayload;
    public boolean endSeen;

    public PgsSectionReader(String streamId) {
        this.streamId = streamId;
    }

    @Override
    public final void seek() {
        started = false;
        timeUs = -9223372036854775807L;
        sampleTimeUs = -9223372036854775807L;
        pendingSize = 0;
        headerFill = 0;
        remainingPayload = 0;
        endSeen = false;
    }

    @Override
    public final void consume(androidx.media3.common.util.ParsableByteArray data) {
        ktjvm.Intrinsics.checkNotNullParameter("data", data);
        if (!started) {
            return;
        }
        byte[] bytes = data.getData();
        ktjvm.Intrinsics.checkNotNullExpressionValue("getData(...)", bytes);
        while (data.bytesLeft() > 0) {
            // A sample's timestamp is taken from the packet in which its first byte arrives, even
            // if the set continues into later packets.
            if (pendingSize == 0) {
                sampleTimeUs = timeUs;
            }
            int dataStart = data.getPosition();
            int byteOffset = dataStart;
            int byteLimit = data.bytesLeft() + dataStart;
            int offset = byteOffset;
            // Walks forward until the display set is complete, meaning the end segment's header
            // has been read and its payload skipped; running out of bytes first leaves offset at
            // -1.
            do {
                int bytesToSkip;
                if (offset >= byteLimit) {
                    offset = -1;
                    break;
                }
                // Skips payload without inspecting it; for example 10 bytes owed with 4 available
                // skips 4, leaves 6, and the next pass hits the limit.
                if (remainingPayload > 0) {
                    int skipped = Math.min(remainingPayload, byteLimit - offset);
                    offset += skipped;
                    remainingPayload -= skipped;
                    continue;
                }
                // Collect the 3-byte segment header: type, then a 16-bit payload length.
                bytesToSkip = this.headerFill + 1;
                headerFill = bytesToSkip;

                int nextOffset = offset + 1;
                headerBytes[bytesToSkip - 1] = bytes[offset];

                if (bytesToSkip == 3) {
                    headerFill = 0;
                    int type = headerBytes[0] & 0xff;
                    // Big-endian 16-bit length; bytes 0x01 0x2C give 300 payload bytes to skip. An
                    // end segment with length 0 ends the loop right after its header.
                    bytesToSkip = ((headerBytes[1] & 0xff) << 8) | (headerBytes[2] & 0xff);
                    remainingPayload = bytesToSkip;
                    if (type == 128) {
                        endSeen = true;
                    }
                }
                offset = nextOffset;
            } while (!endSeen || headerFill != 0 || remainingPayload != 0);

            // When the set ended mid-buffer, only bytes up to its end belong to this sample; the
            // rest start the next one.
            if (offset >= 0) {
                byteLimit = offset;
            }
            int byteAmount = byteLimit - byteOffset;
            if (byteAmount > 0) {
                androidx.media3.extractor.TrackOutput var3 = output;
                if (var3 != null) {
                    // sampleData consumes byteAmount bytes from data, which advances its position
                    // so bytesLeft shrinks for the outer loop.
                    var3.sampleData(data, byteAmount);
                    pendingSize = (byteAmount + pendingSize);
                } else {
                    ktjvm.Intrinsics.throwUninitializedPropertyAccessException("output");
                    throw null;
                }
            }
            // With no complete set yet, the bytes written stay pending and the sample continues on
            // the next consume call.
            if (offset < 0) {
                return;
            }
            androidx.media3.extractor.TrackOutput var6 = output;
            if (var6 != null) {
                // Commits the finished set as a key-frame sample (flag 1) of pendingSize bytes,
                // then loops in case more sets follow in the same buffer.
                var6.sampleMetadata(sampleTimeUs, 1, pendingSize, 0, null);
                pendingSize = 0;
                endSeen = false;
                continue;
            }
            ktjvm.Intrinsics.throwUninitializedPropertyAccessException("output");
            throw null;
        }
    }

    @Override
    public final void packetFinished() {
        // A display set may span PES packets, so an ordinary packet end does not force out a
        // partial sample.
        packetFinished(false);
    }

    @Override
    public final void endOfInputReached() {
        packetFinished(true);
    }

    public final void packetFinished(boolean flush) {
        // Flushing writes whatever has been gathered as one sample and clears the segment parser,
        // so a truncated set is not merged with later data.
        if (flush && pendingSize > 0) {
            androidx.media3.extractor.TrackOutput var2 = output;
            if (var2 != null) {
                var2.sampleMetadata(sampleTimeUs, 1, pendingSize, 0, null);
                pendingSize = 0;
                headerFill = 0;
                remainingPayload = 0;
                endSeen = false;
            } else {
                ktjvm.Intrinsics.throwUninitializedPropertyAccessException("output");
                throw null;
            }
        }
    }

    @Override
    public final void packetStarted(long timeUs, int flags) {
        this.timeUs = timeUs;
        this.started = true;
    }

    @Override
    public final void createTracks(androidx.media3.extractor.ExtractorOutput extractorOutput, androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator trackIdGenerator) {
        ktjvm.Intrinsics.checkNotNullParameter("extractorOutput", extractorOutput);
        // generateNewId must come before getTrackId and getFormatId, which read the ids it
        // produces.
        trackIdGenerator.generateNewId();

        // Track type 3 is the text track type; the stream id is then recorded as the format's
        // language.
        androidx.media3.extractor.TrackOutput track = extractorOutput.track(trackIdGenerator.getTrackId(), 3);
        ktjvm.Intrinsics.checkNotNullExpressionValue("track(...)", track);
        output = track;
        androidx.media3.common.Format.Builder format = new androidx.media3.common.Format.Builder();
        format.setId(trackIdGenerator.getFormatId());
        format.setContainerMimeType(androidx.media3.common.MimeTypes.normalizeMimeType("video/mp2t"));
        format.setSampleMimeType(androidx.media3.common.MimeTypes.normalizeMimeType("application/pgs"));
        format.setLanguage(streamId);
        track.format(format.build());
    }
}
