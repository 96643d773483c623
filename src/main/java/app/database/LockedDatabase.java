/*
 * Guards a database file with a read-write lock. Each withDatabase call holds the read lock, opens
 * its own SQLiteDatabase on the file, runs a block on it and returns the block's result, so
 * several calls can run at once. close takes the write lock, which waits for running blocks, then
 * marks the object closed so later calls fail. count runs one such block and reads its result as a
 * long.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.jvm.functions.Function1;
import T2.Intrinsics;

public final class LockedDatabase implements Closeable {
    public static final SqliteQueries queryBuilder = new SqliteQueries();
    /**
     * Shared by every instance; the call on the temp file and its removal both run while
     * synchronized on this set.
     */
    public static final HashSet openFiles = new HashSet();
    public boolean closed;
    public final File databaseFile;
    public final File tempFile;
    public final String name;
    public final ReentrantReadWriteLock lock;

    public LockedDatabase(File db, File temp, String name) {
        this.databaseFile = db;
        this.tempFile = temp;
        this.name = name;
        this.lock = new ReentrantReadWriteLock();
    }

    public final long count(TableInfo table, CancellationSignal signal, String tag, List filters) {
        Intrinsics.e("table", table);
        Intrinsics.e("signal", signal);
        Intrinsics.e("filters", filters);
        // The block's result must be a Number, or the cast fails.
        return ((Number) withDatabase(signal, new SwitchedLambda(table, tag, filters, signal, 0))).longValue();
    }

    public final Object withDatabase(CancellationSignal signal, Function1 block) {
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        readLock.lock();
        try {
            // Read under the read lock, so it cannot race with close, which sets the flag only
            // while holding the write lock.
            if (this.closed) {
                throw new IllegalStateException("Check failed.");
            }
            signal.throwIfCanceled();
            File file = this.tempFile;
            // without a temp file the database is opened read-only; otherwise writes are blocked by query_only
            int flags = file == null ? 1 : 0;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(this.databaseFile.getPath(), null, flags | 16, new android.database.DefaultDatabaseErrorHandler());
            Object result;
            try {
                if (file != null) {
                    Cursor monitor = db.rawQuery("PRAGMA query_only=ON", null, signal);
                    try {
                        monitor.moveToFirst();
                    } catch (Throwable error) {
                        u.g_2.v(monitor, error);
                        throw error;
                    }
                    u.g_2.v(monitor, null);
                }
                Intrinsics.checkNotNull(db);
                result = block.invoke(db);
            } catch (Throwable error) {
                u.g_2.v(db, error);
                throw error;
            }
            u.g_2.v(db, null);
            return result;
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final void close() {
        ReentrantReadWriteLock rwLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
        int writeHoldCount = rwLock.getWriteHoldCount();
        int holdCount = 0;
        // A thread that already holds the write lock keeps holdCount at 0, since it can take the
        // write lock again reentrantly.
        if (writeHoldCount == 0) {
            holdCount = rwLock.getReadHoldCount();
        }
        // read holds of this thread are released so the write lock can be taken, and restored afterwards
        for (int i = 0; i < holdCount; i++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
        // Releasing first matters because ReentrantReadWriteLock cannot upgrade a read hold to a
        // write hold; a thread still holding reads would wait on itself forever here.
        writeLock.lock();
        try {
            this.closed = true;
            File tempFile = this.tempFile;
            if (tempFile != null) {
                HashSet closeSet = openFiles;
                synchronized (closeSet) {
                    P2.j_2.i0(tempFile);
                    closeSet.remove(tempFile);
                }
            }
        } finally {
            // Read holds are taken back before the write lock is released, a downgrade the lock
            // permits, so a caller that entered with two read holds leaves with two.
            for (int j = 0; j < holdCount; j++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }
}
