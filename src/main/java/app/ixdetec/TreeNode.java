package app.ixdetec;

import java.util.List;

/**
 * One entry of a tree blob: name, whether it is a folder, size, modification time (ms), the
 * subtree blob of a folder and the data blobs of a file, in order.
 */
public final class TreeNode {
    public final String name;
    public final boolean isDir;
    public final long size;
    public final long mtime;
    public final String subtree;
    public final List<String> content;

    public TreeNode(String name, boolean isDir, long size, long mtime, String subtree, List<String> content) {
        this.name = name;
        this.isDir = isDir;
        this.size = size;
        this.mtime = mtime;
        this.subtree = subtree;
        this.content = content;
    }
}
