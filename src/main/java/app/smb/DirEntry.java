/*
 * Holds one directory listing entry: name, directory flag, size, and modification time in seconds.
 * It has value equality over all four fields.
 */
package app.smb;

import app.tasks.DialogHelper;

public final class DirEntry {
    public final String name;
    public final boolean isDir;
    public final long size;
    public final long mtimeSec;

    public DirEntry(String name, boolean isDir, long size, long mtimeSec) {
        l2.h_2.e("name", name);
        this.name = name;
        this.isDir = isDir;
        this.size = size;
        this.mtimeSec = mtimeSec;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DirEntry)) {
            return false;
        }
        DirEntry other = (DirEntry) obj;
        // The name is compared through a helper call, and the other three fields are compared
        // directly.
        return l2.h_2.a(this.name, other.name) && this.isDir == other.isDir && this.size == other.size && this.mtimeSec == other.mtimeSec;
    }

    public final int hashCode() {
        // The hash feeds the same four fields that equals compares.
        return Long.hashCode(this.mtimeSec) + DialogHelper.combineLong(DialogHelper.combineBoolean(this.name.hashCode() * 31, 31, this.isDir), 31, this.size);
    }

    public final String toString() {
        return "Entry(name=" + this.name + ", isDir=" + this.isDir + ", size=" + this.size + ", mtimeSec=" + this.mtimeSec + ")";
    }
}
