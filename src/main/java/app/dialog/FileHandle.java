/*
 * An immutable pair of an XFile and a local-edit flag; two handles are equal only when both the
 * file and the flag match, so the same file as a local edit copy and as itself are distinct keys.
 */
package app.dialog;

import app.fs2.XFile;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handle to a file: the entry plus whether it is a local edit copy.
 */
public final class FileHandle {
    @NotNull
    public final XFile file;
    public final boolean localEdit;

    public FileHandle(@NotNull XFile file, boolean localEdit) {
        this.file = file;
        this.localEdit = localEdit;
    }

    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileHandle)) {
            return false;
        }
        FileHandle fileHandle = (FileHandle) obj;
        return Intrinsics.areEqual(this.file, fileHandle.file) && this.localEdit == fileHandle.localEdit;
    }

    /**
     * Combines the file's hash times 31 with the flag's hash, matching the two fields equals
     * compares.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.localEdit) + (this.file.hashCode() * 31);
    }

    public final String toString() {
        return "Handle(file=" + this.file + ", localEdit=" + this.localEdit + ")";
    }
}
