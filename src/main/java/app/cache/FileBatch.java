/*
 * Pairs a non-null list of files with a timestamp; both are final and set once in the constructor.
 */
package app.cache;

import app.lang.Intrinsics;

import java.util.List;

public final class FileBatch {
    public final long timestamp;
    public final List files;

    public FileBatch(long timestamp, List files) {
        Intrinsics.checkNotNullParameter("files", files);
        this.files = files;
        this.timestamp = timestamp;
    }
}
