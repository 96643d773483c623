/*
 * Holds one immutable row of a two-sided comparison: an entry name, the file on the left and on
 * the right side, whether it is a directory, and its CompareStatus. equals, hashCode and toString
 * cover all five fields, so equal rows match as keys or duplicates in collections.
 */
package app.media;
import app.ui.CompareStatus;

import app.tasks.DialogHelper;
import app.fs2.XFile;

public final class CompareEntry {
    public final String name;
    public final XFile left;
    public final XFile right;
    public final boolean isDir;
    public final CompareStatus state;

    /**
     * hashCode maps a null left or right to 0, so either side may be missing. name and state are
     * dereferenced in hashCode without any null check.
     */
    public CompareEntry(String str, XFile xFile, XFile xFile2, boolean z, CompareStatus compareState) {
        l2.h_2.e("name", str);
        l2.h_2.e("state", compareState);
        this.name = str;
        this.left = xFile;
        this.right = xFile2;
        this.isDir = z;
        this.state = compareState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompareEntry)) {
            return false;
        }
        CompareEntry compareEntry = (CompareEntry) obj;
        return l2.h_2.a(this.name, compareEntry.name) && l2.h_2.a(this.left, compareEntry.left) && l2.h_2.a(this.right, compareEntry.right) && this.isDir == compareEntry.isDir && this.state == compareEntry.state;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.name.hashCode() * 31;
        XFile xFile = this.left;
        int iHashCode2 = (iHashCode + (xFile == null ? 0 : xFile.hashCode())) * 31;
        XFile xFile2 = this.right;
        return this.state.hashCode() + DialogHelper.combineHash((iHashCode2 + (xFile2 != null ? xFile2.hashCode() : 0)) * 31, 31, this.isDir);
    }

    @Override
    public final String toString() {
        return "CompareEntry(name=" + this.name + ", left=" + this.left + ", right=" + this.right + ", isDir=" + this.isDir + ", state=" + this.state + ")";
    }
}
