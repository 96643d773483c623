/*
 * Immutable row model for one file or folder in a tree list, exposed through TreeItem by its depth
 * and a string key. All state is set in the constructor, withExpandable copies a node with
 * expandable set to true, and equality and hashing use all thirteen fields, so two nodes built
 * from the same values compare equal.
 */
package app.ui;

import app.fs2.XFile;

public final class FileNode implements TreeItem {
    public final XFile file;
    public final int depth;
    public final boolean expandable;
    public final boolean expanded;
    public final String label;
    public final String capacity;
    public final boolean loading;
    public final String keyPrefix;
    public final Count directoryCount;
    public final int gridMode;
    public final boolean hasVirtualChildren;
    public final StorageUsage usage;
    public final boolean keptOpen;

    public FileNode(XFile file, int depth, boolean expandable, boolean expanded, String label, String capacity, boolean loading, String keyPrefix, Count directoryCount, int gridMode, boolean hasVirtualChildren, StorageUsage usage, boolean keptOpen) {
        this.file = file;
        this.depth = depth;
        this.expandable = expandable;
        this.expanded = expanded;
        this.label = label;
        this.capacity = capacity;
        this.loading = loading;
        this.keyPrefix = keyPrefix;
        this.directoryCount = directoryCount;
        this.gridMode = gridMode;
        this.hasVirtualChildren = hasVirtualChildren;
        this.usage = usage;
        this.keptOpen = keptOpen;
    }

    /**
     * Copies every field unchanged except expandable, which becomes true; the argument must be
     * non-null.
     */
    public static FileNode withExpandable(FileNode node) {
        return new FileNode(
                node.file, node.depth, true, node.expanded, node.label, node.capacity, node.loading,
                node.keyPrefix, node.directoryCount, node.gridMode, node.hasVirtualChildren, node.usage, node.keptOpen);
    }

    /**
     * Whether the row may carry the context-menu overlay (R.id.context_menu_overlay) that
     * MainActivity's touch router (PathBuilder) tests; every file row may, the row view decides.
     */
    public final boolean hasOverlay() {
        return true;
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    /**
     * The key is built from keyPrefix and a file part of the form "f:" + scheme + ":" + path, so
     * scheme "file" and path "/a" give "f:file:/a". Two nodes for the same file get different keys
     * only through keyPrefix.
     */
    @Override
    public final String getKey() {
        XFile file = this.file;
        T2.i.e("file", file);
        String fileKey = "f:" + file.scheme + ":" + file.path;
        return S4.x_2.k(new StringBuilder(), this.keyPrefix, fileKey);
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }

    /**
     * Compares all thirteen fields, so a change in any one, such as loading or keptOpen, makes two
     * nodes unequal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FileNode)) {
            return false;
        }
        FileNode item = (FileNode) other;
        if (!T2.i.a(this.file, item.file)) {
            return false;
        }
        if (this.depth != item.depth) {
            return false;
        }
        if (this.expandable != item.expandable) {
            return false;
        }
        if (this.expanded != item.expanded) {
            return false;
        }
        if (!T2.i.a(this.label, item.label)) {
            return false;
        }
        if (!T2.i.a(this.capacity, item.capacity)) {
            return false;
        }
        if (this.loading != item.loading) {
            return false;
        }
        if (!T2.i.a(this.keyPrefix, item.keyPrefix)) {
            return false;
        }
        if (!T2.i.a(this.directoryCount, item.directoryCount)) {
            return false;
        }
        if (this.gridMode != item.gridMode) {
            return false;
        }
        if (this.hasVirtualChildren != item.hasVirtualChildren) {
            return false;
        }
        if (!T2.i.a(this.usage, item.usage)) {
            return false;
        }
        return this.keptOpen == item.keptOpen;
    }

    /**
     * file.hashCode() is called directly, so file must be non-null, while a null label, capacity,
     * directoryCount or usage adds 0.
     */
    public final int hashCode() {
        int hashCode = this.file.hashCode() * 31;
        int mixBoolean = A.d_2.e(A.d_2.e(A.d_2.a(this.depth, hashCode, 31), 31, this.expandable), 31, this.expanded);
        String label = this.label;
        int hashCode2 = (mixBoolean + (label == null ? 0 : label.hashCode())) * 31;
        String capacity = this.capacity;
        int mixString = S4.x_2.c(this.keyPrefix, A.d_2.e((hashCode2 + (capacity == null ? 0 : capacity.hashCode())) * 31, 31, this.loading), 31);
        Count directoryCount = this.directoryCount;
        int hashCode3 = (mixString + (directoryCount == null ? 0 : directoryCount.hashCode())) * 31;
        int mixBoolean2 = A.d_2.e(A.d_2.a(this.gridMode, hashCode3, 31), 31, this.hasVirtualChildren);
        StorageUsage usage = this.usage;
        return Boolean.hashCode(this.keptOpen) + ((mixBoolean2 + (usage != null ? usage.hashCode() : 0)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("FileNode(file=");
        sb.append(this.file);
        sb.append(", depth=");
        sb.append(this.depth);
        sb.append(", expandable=");
        sb.append(this.expandable);
        sb.append(", expanded=");
        sb.append(this.expanded);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", capacity=");
        sb.append(this.capacity);
        sb.append(", loading=");
        sb.append(this.loading);
        sb.append(", keyPrefix=");
        sb.append(this.keyPrefix);
        sb.append(", directoryCount=");
        sb.append(this.directoryCount);
        sb.append(", gridMode=");
        sb.append(this.gridMode);
        sb.append(", hasVirtualChildren=");
        sb.append(this.hasVirtualChildren);
        sb.append(", usage=");
        sb.append(this.usage);
        sb.append(", keptOpen=");
        return S4.x_2.l(sb, this.keptOpen, ")");
    }
}
