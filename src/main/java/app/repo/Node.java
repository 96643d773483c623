package app.repo;

import java.util.List;

/**
 * One entry of a repository tree as Repository.listNodes parses it: the name, whether it is a
 * directory, its size and modification time in milliseconds, the id of its subtree (directories)
 * and the ids of its content blobs (files).
 */
public final class Node {
    public final String name;
    public final boolean isDir;
    public final long size;
    public final long mtime;
    public final String subtree;
    public final List content;

    public Node(String name, boolean isDir, long size, long mtime, String subtree, List content) {
        this.name = name;
        this.isDir = isDir;
        this.size = size;
        this.mtime = mtime;
        this.subtree = subtree;
        this.content = content;
    }
}
