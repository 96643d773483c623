/*
 * Identifies a cached entry by file system, path, size and modification time, so a file whose size
 * or time has changed no longer matches an older key.
 */
package app.ui;

import app.localfs.LocalFileSystem;

public final class CacheKey {
    public final LocalFileSystem fileSystem;
    public final String path;
    public final long size;
    public final long modified;

    public CacheKey(LocalFileSystem localFileSystem, String str, long j, long j2) {
        T2.i.e("path", str);
        this.fileSystem = localFileSystem;
        this.path = str;
        this.size = j;
        this.modified = j2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) obj;
        // All four fields must match; fileSystem and path go through T2.i.a, the two longs are
        // compared directly.
        return T2.i.a(this.fileSystem, cacheKey.fileSystem) && T2.i.a(this.path, cacheKey.path) && this.size == cacheKey.size && this.modified == cacheKey.modified;
    }

    @Override
    public final int hashCode() {
        // Draws on the same four fields that equals compares, so equal keys give equal hashes.
        return Long.hashCode(this.modified) + A.d_2.d(S4.x_2.c(this.path, this.fileSystem.hashCode() * 31, 31), 31, this.size);
    }

    @Override
    public final String toString() {
        return "Key(fs=" + this.fileSystem + ", path=" + this.path + ", size=" + this.size + ", modified=" + this.modified + ")";
    }
}
