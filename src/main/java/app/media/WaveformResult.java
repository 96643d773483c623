package app.media;

/**
 * What WaveformGenerator.compute returns: the normalized peak bytes of a track and whether enough
 * bins were filled for the result to be written to the disk cache.
 */
public final class WaveformResult {
    public final byte[] bytes;
    public final boolean complete;

    public WaveformResult(byte[] bytes, boolean complete) {
        this.bytes = bytes;
        this.complete = complete;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public boolean isComplete() {
        return this.complete;
    }
}
