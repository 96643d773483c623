/*
 * Header of one archive member. Name, kind, size, time and the encrypted and hidden flags are
 * fixed at construction; packed size, start position and checksum stay mutable and start at zero.
 */
package archive;

import l2.Intrinsics;

public final class EntryHeader {
    public final boolean directory;
    public final boolean encrypted;
    public final boolean hidden;
    public long packedSize;
    public final long size;
    public long start;
    public final long time;
    public long checksum;
    public final String name;

    public EntryHeader(String name, boolean directory, long size, long time, boolean encrypted, boolean hidden) {
        Intrinsics.e("name", name);
        this.name = name; this.directory = directory; this.size = size;
        this.time = time; this.encrypted = encrypted; this.hidden = hidden;
    }

}
