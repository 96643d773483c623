package app.media;

/**
 * A decoded audio waveform (ColorUtils.decodeAudioWaveform) with the time each stage took, in
 * nanoseconds, and how many samples and chunks went through.
 */
public final class DecodedWaveform {
    public final WaveformAccumulator waveform;
    public final long setupNanos;
    public final long feedNanos;
    public final long readNanos;
    public final long decodeNanos;
    public final long accumulateNanos;
    public final long sampleCount;
    public final long chunkCount;

    public DecodedWaveform(WaveformAccumulator waveform, long setupNanos, long feedNanos, long readNanos, long decodeNanos, long accumulateNanos, long sampleCount, long chunkCount) {
        this.waveform = waveform;
        this.setupNanos = setupNanos;
        this.feedNanos = feedNanos;
        this.readNanos = readNanos;
        this.decodeNanos = decodeNanos;
        this.accumulateNanos = accumulateNanos;
        this.sampleCount = sampleCount;
        this.chunkCount = chunkCount;
    }

    // Getters under the names the platform-decoder profile in WaveformGenerator reads: input =
    // feeding the decoder, extract = reading samples, output = decoding, rms = accumulating.
    public WaveformAccumulator getAccumulator() {
        return waveform;
    }

    public long getSetupNanos() {
        return setupNanos;
    }

    public long getInputNanos() {
        return feedNanos;
    }

    public long getExtractNanos() {
        return readNanos;
    }

    public long getOutputNanos() {
        return decodeNanos;
    }

    public long getRmsNanos() {
        return accumulateNanos;
    }

    public long getSampleCount() {
        return sampleCount;
    }

    public long getBufferCount() {
        return chunkCount;
    }
}
