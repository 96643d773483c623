/*
 * Immutable description of one archive member: its name, whether it is a directory, its size and
 * its timestamp. Equality, hashing and the text form are all built from these same four fields, so
 * two entries read separately from a listing match when every field matches.
 */
package archive;

import app.tasks.DialogHelper;
import l2.Intrinsics;

public final class ArchiveEntry {
    public final boolean directory;
    public final long size;
    public final long time;
    public final String name;

    public ArchiveEntry(String name, boolean directory, long size, long time) {
        Intrinsics.e("name", name);
        this.name = name; this.directory = directory; this.size = size; this.time = time;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ArchiveEntry)) return false;
        ArchiveEntry archiveEntry = (ArchiveEntry) obj;
        return Intrinsics.a(this.name, archiveEntry.name) && this.directory == archiveEntry.directory && this.size == archiveEntry.size && this.time == archiveEntry.time;
    }

    @Override
    public final int hashCode() {
        // Draws on the same four fields that equals compares, so entries that are equal also hash
        // alike.
        return Long.hashCode(this.time) + DialogHelper.mixLong(DialogHelper.mixBoolean(this.name.hashCode() * 31, 31, this.directory), 31, this.size);
    }

    @Override
    public final String toString() {
        return "ArchiveEntry(name=" + this.name + ", isDir=" + this.directory + ", size=" + this.size + ", time=" + this.time + ")";
    }
}
