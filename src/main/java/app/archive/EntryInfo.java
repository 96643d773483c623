/*
 * Metadata for one entry. Name, flags, size, time and mode are fixed when the object is built. The
 * constructor never sets crc, compressedSize or headerOffset, so they stay 0 until a caller
 * assigns them.
 */
package app.archive;

/** Metadata for one archive entry. */
public final class EntryInfo {

    public final String name;
    public final long size;
    public final long time;
    public final int mode;
    public long crc;
    public long compressedSize;
    public long headerOffset;
    public final boolean isDir;
    public final boolean isLink;
    public final boolean isHidden;

    public EntryInfo(String name, boolean isDir, long size, long time, boolean isLink, boolean isHidden, int mode) {
        T2.i.e("name", name);
        this.name = name;
        this.isDir = isDir;
        this.size = size;
        this.time = time;
        this.isLink = isLink;
        this.isHidden = isHidden;
        this.mode = mode;
    }
}
