/*
 * Pairs an XFile with a volume File. The volume may be null, which hashCode maps to 0, but a null
 * file makes hashCode throw.
 */
package app.dialog;

import app.fs2.XFile;

import java.io.File;

public final class TrashTarget {
    public final XFile file;
    public final File volume;

    public TrashTarget(XFile xFile, File file) {
        this.file = xFile;
        this.volume = file;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrashTarget)) {
            return false;
        }
        TrashTarget trashTarget = (TrashTarget) obj;
        return T2.i.a(this.file, trashTarget.file) && T2.i.a(this.volume, trashTarget.volume);
    }

    public final int hashCode() {
        int hashCode = this.file.hashCode() * 31;
        File file = this.volume;
        return hashCode + (file == null ? 0 : file.hashCode());
    }

    public final String toString() {
        return "Target(file=" + this.file + ", volume=" + this.volume + ")";
    }
}
