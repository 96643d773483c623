package app.ui;

import app.fs2.XFile;

import java.util.List;

/**
 * One node of a storage-usage tree (ArchiveTreeLoader, ActionLambda2): the file, whether it is a
 * folder, its size in bytes (a folder adds up what lies below it), its children (null for a plain
 * file) and its parent (null for the root).
 */
public final class SearchEntry {
    public XFile file;
    public final boolean isFolder;
    public long size;
    public final List children;
    public final SearchEntry parent;

    public SearchEntry(XFile file, boolean isFolder, long size, List children, SearchEntry parent) {
        this.file = file;
        this.isFolder = isFolder;
        this.size = size;
        this.children = children;
        this.parent = parent;
    }

    /** The size under its Kotlin callers' name (CallbackLambda subtracts a removed subtree from every ancestor). */
    public long getCount() {
        return size;
    }

    public void setCount(long count) {
        this.size = count;
    }
}
