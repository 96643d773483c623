/*
 * Immutable tree row for a search rooted at root, carrying its depth, the pattern, whether a scan
 * is running, and the file and directory match counts. equals and hashCode cover all six fields,
 * while getKey uses only root's scheme and path. So a row rebuilt with new counts is unequal to
 * the old one yet keeps the same key.
 */
package app.ui;

import app.fs2.XFile;
import app.util.HashUtils;

public final class SearchNode implements TreeItem {
    public final int depth;
    public final int matchedDirs;
    public final int matchedFiles;
    public final String pattern;
    public final XFile root;
    public final boolean scanning;

    public SearchNode(XFile xFile, int i, String str, boolean z, int i2, int i3) {
        T2.i.e("pattern", str);
        this.root = xFile;
        this.depth = i;
        this.pattern = str;
        this.scanning = z;
        this.matchedFiles = i2;
        this.matchedDirs = i3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchNode)) {
            return false;
        }
        SearchNode searchNode = (SearchNode) obj;
        if (this.root.equals(searchNode.root)) {
            if (!(this.depth == searchNode.depth) || !T2.i.a(this.pattern, searchNode.pattern) || !(this.scanning == searchNode.scanning) || !(this.matchedFiles == searchNode.matchedFiles)) {
                return false;
            }
            if (!(this.matchedDirs == searchNode.matchedDirs)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final String getKey() {
        XFile f = this.root;
        T2.i.e("file", f);
        // For scheme file and path /sdcard the second part is f:file:/sdcard, which concat joins
        // with the search: prefix.
        return HashUtils.concat("search:", "f:" + f.scheme + ":" + f.path);
    }

    @Override
    public final boolean isExpandable() {
        // Search rows never have children.
        return false;
    }

    public final int hashCode() {
        // Mixes every field that equals compares, so equal rows get equal hashes.
        return Integer.hashCode(this.matchedDirs) + HashUtils.mixInt(this.matchedFiles, HashUtils.combineBoolean(HashUtils.combineHash(this.pattern, HashUtils.mixInt(this.depth, this.root.hashCode() * 31, 31), 31), 31, this.scanning), 31);
    }

    public final String toString() {
        return HashUtils.append(new StringBuilder("SearchNode(root=").append(this.root).append(", depth=").append(this.depth).append(", pattern=").append(this.pattern).append(", scanning=").append(this.scanning).append(", matchedFiles=").append(this.matchedFiles).append(", matchedDirs="), this.matchedDirs, ")");
    }
}
