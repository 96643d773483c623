package app.media;

/**
 * One video object plane cut out of a packed AVI chunk by H264TrackOutput: its byte offset and
 * size in the pending buffer, the sample flags to write, and whether it is a B-frame (held back
 * until the next reference frame).
 */
public final class VopSample {
    public int offset;
    public final int size;
    public final int flags;
    public final boolean bFrame;

    public VopSample(int offset, int size, int flags, boolean bFrame) {
        this.offset = offset;
        this.size = size;
        this.flags = flags;
        this.bFrame = bFrame;
    }
}
