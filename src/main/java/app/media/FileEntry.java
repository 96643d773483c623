/*
 * A keyed file plus an enabled flag; SyncPlanCollector fills its copy and delete lists with these.
 */
package app.media;

import app.fs2.XFile;

public final class FileEntry {
    public final String key;
    public final XFile file;
    public final boolean enabled;

    public FileEntry(String key, XFile file, boolean enabled) {
        l2.h_2.e("key", key);
        this.key = key;
        this.file = file;
        this.enabled = enabled;
    }
}
