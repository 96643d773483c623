package app.media;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;

import app.compat.MultiRoleHolder;
import T2.Intrinsics;

public final class TrackingExtractor implements Extractor {
    public final Extractor inner;
    public final MultiRoleHolder tracker;

    public TrackingExtractor(Extractor inner) {
        Intrinsics.e("inner", inner);
        this.inner = inner;
        this.tracker = new MultiRoleHolder('\u0000', 9);
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws java.io.IOException {
        Intrinsics.e("input", input);
        Intrinsics.e("seekPosition", seekPosition);
        int result = this.inner.read(input, seekPosition);
        // At end of input, flush whatever the video track output still holds.
        if (result == -1) {
            H264TrackOutput h264TrackOutput = (H264TrackOutput) this.tracker.tertiary;
            if (h264TrackOutput != null) {
                h264TrackOutput.flushPending();
            }
        }
        return result;
    }

    @Override
    public final Extractor getUnderlyingImplementation() {
        Extractor extractor = this.inner;
        extractor.getClass();
        return extractor;
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws java.io.IOException {
        return this.inner.sniff(input);
    }

    @Override
    public final void seek(long position, long timeUs) {
        MultiRoleHolder multiRoleHolder = this.tracker;
        MpegAudioSyncWriter mpegAudioSyncWriter = (MpegAudioSyncWriter) multiRoleHolder.secondary;
        if (mpegAudioSyncWriter != null) {
            mpegAudioSyncWriter.bufferLength = 0;
            mpegAudioSyncWriter.baseTimeUs = -9223372036854775807L;
            mpegAudioSyncWriter.samplesSinceBase = 0L;
            mpegAudioSyncWriter.synced = false;
        }
        H264TrackOutput h264TrackOutput = (H264TrackOutput) multiRoleHolder.tertiary;
        if (h264TrackOutput != null) {
            h264TrackOutput.samples.clear();
            h264TrackOutput.timestamps.clear();
            h264TrackOutput.bufferEnd = 0;
            h264TrackOutput.pendingStart = 0;
        }
        this.inner.seek(position, timeUs);
    }

    @Override
    public final void init(ExtractorOutput output) {
        Intrinsics.e("output", output);
        MultiRoleHolder multiRoleHolder = this.tracker;
        multiRoleHolder.primary = output;
        this.inner.init(multiRoleHolder);
    }

    @Override
    public final void release() {
        this.inner.getClass();
    }
}
