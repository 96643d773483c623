/*
 * Holds a file together with a display label and a system flag, and compares, hashes and prints
 * all three fields.
 */
package app.dialog;

import T2.Intrinsics;
import app.fs2.XFile;
import app.util.HashUtils;

public final class AppFolder {
    public final XFile file;
    public final String label;
    public final boolean system;

    public AppFolder(XFile file, String label, boolean system) {
        Intrinsics.e("label", label);
        this.file = file;
        this.label = label;
        this.system = system;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppFolder)) {
            return false;
        }
        AppFolder appFolder = (AppFolder) other;
        return Intrinsics.areEqual(this.file, appFolder.file) && Intrinsics.areEqual(this.label, appFolder.label) && this.system == appFolder.system;
    }

    public final int hashCode() {
        // The file's hash times 31 is mixed with the label through combineHash, and then the
        // system flag's hash is added. file.hashCode() is called directly, so hashing needs a
        // non-null file, although the constructor does not check it.
        return Boolean.hashCode(this.system) + HashUtils.combineHash(this.label, this.file.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AppFolder(file=");
        sb.append(this.file);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", system=");
        sb.append(this.system);
        sb.append(")");
        return sb.toString();
    }
}
