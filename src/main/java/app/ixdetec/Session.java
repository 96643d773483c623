package app.ixdetec;

import java.util.List;

/**
 * One snapshot of an ixdetec repository: its id (the snapshot file's name), the short id the
 * tree shows (first 8 characters), the root tree blob, its time (ms since the epoch), host and
 * backed-up paths.
 */
public final class Session {
    public final String id;
    public final String shortId;
    public final String treeId;
    public final long time;
    public final String hostname;
    public final List<String> paths;

    public Session(String id, String treeId, long time, String hostname, List<String> paths) {
        this.id = id;
        this.shortId = id.length() > 8 ? id.substring(0, 8) : id;
        this.treeId = treeId;
        this.time = time;
        this.hostname = hostname;
        this.paths = paths;
    }
}
