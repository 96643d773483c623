/*
 * Immutable value pairing an XFile with a File volume, whose equality, hash and text are all built
 * from both fields, so two targets match only when both fields match.
 */
package app.dialog;

import app.fs2.XFile;
import app.lang.Intrinsics;

import java.io.File;

public final class FileTarget {
    public final XFile file;
    public final File volume;

    public FileTarget(XFile fileItem, File file) {
        this.file = fileItem;
        this.volume = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileTarget)) {
            return false;
        }
        FileTarget other = (FileTarget) obj;
        if (!Intrinsics.areEqual(this.file, other.file)) {
            return false;
        }
        return Intrinsics.areEqual(this.volume, other.volume);
    }

    @Override
    public final int hashCode() {
        // The file must be non-null here, while a null volume adds 0; for example, a file hash of
        // 2 and a null volume give 62.
        int hash = this.file.hashCode() * 31;
        File file = this.volume;
        return hash + (file == null ? 0 : file.hashCode());
    }

    @Override
    public final String toString() {
        return "Target(file=" + this.file + ", volume=" + this.volume + ")";
    }
}
