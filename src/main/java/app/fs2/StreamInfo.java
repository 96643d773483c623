package app.fs2;

/** One stream of a media file (MediaInfo.streams); sampleRate and bitrate are 0 when unknown. */
public final class StreamInfo {
    public final StreamType type;
    public final int sampleRate;
    /** Stream bitrate in bits per second. */
    public final long bitrate;

    public StreamInfo(StreamType type, int sampleRate, long bitrate) {
        this.type = type;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
    }
}
