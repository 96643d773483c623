package app.ixdetec;

/**
 * Where a blob is stored: its pack file, the offset and length of its ciphertext in the pack, and
 * its uncompressed length (negative when the blob is stored uncompressed).
 */
public final class IndexEntry {
    public final String packId;
    public final long offset;
    public final int length;
    public final int rawSize;

    public IndexEntry(String packId, long offset, int length, int rawSize) {
        this.packId = packId;
        this.offset = offset;
        this.length = length;
        this.rawSize = rawSize;
    }
}
