/*
 * Keeps an open LockedDatabase together with its cache directory. close shuts the database and
 * then releases that directory.
 */
package app.database;

import java.io.Closeable;
import java.io.File;
import java.util.HashSet;

public final class TempDirectoryHandle implements Closeable {
    /**
     * Guarded by locking on the set itself. SqliteQueries.openSqliteFile adds each new cache
     * directory here and leaves listed directories alone when clearing the cache.
     */
    public static final HashSet OPEN_FILES = new HashSet<>();

    public final LockedDatabase database;
    public final File file;
    public final long length;
    public final TableInfo query;

    public TempDirectoryHandle(LockedDatabase database, TableInfo query, long j, File file) {
        this.database = database;
        this.query = query;
        this.length = j;
        this.file = file;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        // The database is closed before its directory is handled.
        this.database.close();
        synchronized (OPEN_FILES) {
            P2.j_2.i0(this.file);
            OPEN_FILES.remove(this.file);
        }
    }
}
