package app.ui;

import app.fs2.XFile;

import T2.Intrinsics;

// One cache slot: its key, source file, state and job.
public final class CacheEntry {

    public final XFile source;
    public final String key;
    public final kotlin.Pair job;
    public final DirectoryRequest state;

    public CacheEntry(final String key, final XFile xfile, final DirectoryRequest state, final kotlin.Pair job) {
        // Only key is checked; source, state and job may be null.
        Intrinsics.e("key", key);
        this.key = key;
        this.source = xfile;
        this.state = state;
        this.job = job;
    }
}
