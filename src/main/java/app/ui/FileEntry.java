package app.ui;

/**
 * Value holder pairing two Count values with two long times. all and visible must be
 * non-null, because hashCode calls them directly. Equality covers all four fields.
 */
public final class FileEntry {
    public final Count all;
    public final Count visible;
    public final long mtime;
    public final long time;

    public FileEntry(Count all, Count visible, long mtime, long time) {
        this.all = all;
        this.visible = visible;
        this.mtime = mtime;
        this.time = time;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FileEntry)) {
            return false;
        }
        FileEntry item = (FileEntry) other;
        if (!T2.i.a(this.all, item.all)) {
            return false;
        }
        if (!T2.i.a(this.visible, item.visible)) {
            return false;
        }
        if (this.mtime != item.mtime) {
            return false;
        }
        return this.time == item.time;
    }

    public final int hashCode() {
        int hashCode = this.all.hashCode() * 31;
        return Long.hashCode(this.time) + A.d_2.d((this.visible.hashCode() + hashCode) * 31, 31, this.mtime);
    }

    public final String toString() {
        return "Entry(all=" + this.all + ", visible=" + this.visible + ", mtime=" + this.mtime + ", time=" + this.time + ")";
    }
}
