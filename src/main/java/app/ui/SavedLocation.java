/*
 * Pairs a required file with an optional directory as a value type. Equality and hash are both
 * built from the two fields.
 */
package app.ui;

import app.fs2.XFile;
import T2.Intrinsics;

public final class SavedLocation {
    public final XFile file;
    public final XFile directory;

    public SavedLocation(XFile file, XFile directory) {
        Intrinsics.e("file", file);
        this.file = file;
        this.directory = directory;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SavedLocation)) {
            return false;
        }
        SavedLocation saved = (SavedLocation) other;
        XFile file = saved.file;
        if (!Intrinsics.a(this.file, file)) {
            return false;
        }
        if (!Intrinsics.a(this.directory, saved.directory)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination, with a null directory adding 0. file must not
        // be null, since its hashCode is called directly.
        int result = file.hashCode() * 31;
        return (directory == null ? 0 : directory.hashCode()) + result;
    }

    @Override
    public final String toString() {
        return "Saved(file=" + file + ", directory=" + directory + ")";
    }
}
