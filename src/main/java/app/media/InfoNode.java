/*
 * Immutable value behind a file-info tree row: the file, its depth, details, selected tab, hash
 * rows and whether hashing runs, directory stats and whether scanning runs. getKey depends only on
 * the file's scheme and path, but equals and hashCode compare every field. Two nodes for the same
 * file therefore share a key even when equals reports that their contents differ.
 */
package app.media;

import app.dialogs.FileDetails;
import app.tasks.DialogHelper;
import app.fs2.XFile;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** Tree row showing the properties of a file. */
public final class InfoNode implements TreeNode {
    public final XFile file;
    public final int depth;
    public final FileDetails details;
    public final int tab;
    public final List hashRows;
    public final boolean hashing;
    public final DirStat dirStat;
    public final boolean scanning;

    public InfoNode(XFile file, int depth, FileDetails details, int tab, List hashRows,
                    boolean hashing, DirStat dirStat, boolean scanning) {
        this.file = file;
        this.depth = depth;
        this.details = details;
        this.tab = tab;
        this.hashRows = hashRows;
        this.hashing = hashing;
        this.dirStat = dirStat;
        this.scanning = scanning;
    }

    @Override public int getDepth() { return depth; }

    @Override public String getKey() {
        XFile f = file;
        // For scheme file and path /a, the second argument is f:file:/a; no other field affects
        // the key.
        return DialogHelper.prefixed("info:", "f:" + f.scheme + ":" + f.path);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InfoNode)) return false;
        InfoNode n = (InfoNode) o;
        // areEqual treats two nulls as equal, but hashCode calls file.hashCode() directly, so file
        // must be non-null.
        if (!Intrinsics.areEqual(file, n.file)) return false;
        if (depth != n.depth) return false;
        if (!Intrinsics.areEqual(details, n.details)) return false;
        if (tab != n.tab) return false;
        if (!Intrinsics.areEqual(hashRows, n.hashRows)) return false;
        if (hashing != n.hashing) return false;
        if (!Intrinsics.areEqual(dirStat, n.dirStat)) return false;
        return scanning == n.scanning;
    }

    @Override public int hashCode() {
        // Folds the fields in equals order with multiplier 31, and a null field adds 0, so equal
        // nodes always get equal hashes.
        int result = file.hashCode() * 31;
        result = DialogHelper.mixHash(depth, result, 31);
        FileDetails detailsValue = details;
        result = (result + (detailsValue == null ? 0 : detailsValue.hashCode())) * 31;
        result = DialogHelper.mixHash(tab, result, 31);
        List rows = hashRows;
        result = DialogHelper.mixHashBoolean((result + (rows == null ? 0 : rows.hashCode())) * 31, 31, hashing);
        DirStat stat = dirStat;
        result = (result + (stat != null ? stat.hashCode() : 0)) * 31;
        // scanning is added last without a further multiply.
        return Boolean.hashCode(scanning) + result;
    }

    @Override public String toString() {
        return "InfoNode(file=" + file + ", depth=" + depth + ", details=" + details
                + ", tab=" + tab + ", hashRows=" + hashRows + ", hashing=" + hashing
                + ", dirStat=" + dirStat + ", scanning=" + scanning + ")";
    }
}
