/*
 * Immutable tree node for a search under a root file, holding its depth, pattern, a scanning flag
 * and the counts of matched files and directories. Its key depends only on the root's scheme and
 * path, so a node with new counts or a new scanning state keeps the same key. equals and hashCode,
 * by contrast, compare every field, so such nodes are not equal.
 */
package app.media;

import app.tasks.DialogHelper;
import app.fs2.XFile;

public final class SearchNode implements TreeNode {
    public final int depth;
    public final boolean scanning;
    /**
     * Counts are stored as given. The constructor does not check their range.
     */
    public final int matchedFiles;
    public final int matchedDirs;
    public final XFile root;
    public final String pattern;

    public SearchNode(XFile xFile, int i, String str, boolean z, int i2, int i3) {
        l2.h_2.e("pattern", str);
        this.root = xFile;
        this.depth = i;
        this.pattern = str;
        this.scanning = z;
        this.matchedFiles = i2;
        this.matchedDirs = i3;
    }

    @Override
    public final String getKey() {
        XFile xFile = this.root;
        l2.h_2.e("file", xFile);
        // Example: scheme file and path /sdcard give keyOf("search:", "f:file:/sdcard"). depth,
        // pattern, scanning and the counts play no part.
        return DialogHelper.keyOf("search:", "f:" + xFile.scheme + ":" + xFile.path);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SearchNode(root=");
        sb.append(this.root);
        sb.append(", depth=");
        sb.append(this.depth);
        sb.append(", pattern=");
        sb.append(this.pattern);
        sb.append(", scanning=");
        sb.append(this.scanning);
        sb.append(", matchedFiles=");
        sb.append(this.matchedFiles);
        sb.append(", matchedDirs=");
        return DialogHelper.appendLast(sb, this.matchedDirs, ")");
    }

    public final int hashCode() {
        // root, depth, pattern, scanning and matchedFiles are folded in with factor 31 through the
        // DialogHelper helpers, and matchedDirs is added last. These are the same six fields that
        // equals checks, so equal nodes hash alike.
        int i = this.root.hashCode() * 31;
        int h = DialogHelper.hashInt(this.depth, i, 31);
        return Integer.hashCode(this.matchedDirs) + DialogHelper.hashInt(this.matchedFiles, DialogHelper.hashBool(DialogHelper.hashString(this.pattern, h, 31), 31, this.scanning), 31);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A node of any other TreeNode type is never equal, even with the same key.
        if (!(obj instanceof SearchNode)) {
            return false;
        }
        SearchNode unchecked = (SearchNode) obj;
        if (!this.root.equals(unchecked.root)) {
            return false;
        }
        if (this.depth != unchecked.depth) {
            return false;
        }
        if (!l2.h_2.a(this.pattern, unchecked.pattern)) {
            return false;
        }
        if (this.scanning != unchecked.scanning) {
            return false;
        }
        if (this.matchedFiles != unchecked.matchedFiles) {
            return false;
        }
        return this.matchedDirs == unchecked.matchedDirs;
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }
}
