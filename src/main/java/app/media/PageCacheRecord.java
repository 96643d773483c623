/*
 * Immutable holder for one page cache entry: its key and file, plus an optional node bundle and
 * preview pair.
 */
package app.media;

import app.fs2.XFile;

public final class PageCacheRecord {
    public final String key;
    public final NodeBundle meta;
    public final kotlin.Pair preview;
    public final XFile file;

    public PageCacheRecord(String key, XFile xFile, NodeBundle nodeBundle, kotlin.Pair preview) {
        l2.h_2.e("key", key);
        l2.h_2.e("file", xFile);
        this.key = key;
        this.file = xFile;
        this.meta = nodeBundle;
        this.preview = preview;
    }
}
