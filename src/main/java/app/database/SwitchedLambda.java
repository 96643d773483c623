/*
 * Bundles several unrelated one-argument operations into one class: tag selects the branch that
 * invoke runs, and the four Object fields are read as different types in each branch. Tag 0 counts
 * the table rows that match a selection. Tag 2 runs a SQL query through a LockedDatabase, tag 3
 * opens a SQLite file, and any other tag opens a remote SFTP file and works out its write size.
 * Tags 2 and 3 return Unit and pass their result back through the ObjectRef in owner. The SFTP
 * branch returns the opened file and stores the size in the IntRef in extra.
 */
package app.database;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import app.fs2.XFile;
import app.pinning.SftpFileSystem;
import app.ui.SearchManager;
import app.common.CloseableUtil;

import java.util.EnumSet;
import java.util.List;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class SwitchedLambda extends Lambda implements Function1 {
    public final int tag;
    public final Object owner;
    public final Object sql;
    public final Object holder;
    public final Object extra;

    /**
     * Sets tag 2. owner is the ObjectRef that receives the query result, while holder and extra
     * take the database and the search manager.
     */
    public SwitchedLambda(Ref.ObjectRef resultRef, LockedDatabase lockedDatabase, SearchManager searchManager, String sql) {
        super(1);
        tag = 2;
        owner = resultRef;
        holder = lockedDatabase;
        extra = searchManager;
        this.sql = sql;
    }

    /**
     * Used for the other tags. Each field's meaning depends on opCode, so callers must pass the
     * types that the matching branch casts to.
     */
    public SwitchedLambda(Object owner, Object sql, Object holder, Object extra, int opCode) {
        super(1);
        tag = opCode;
        this.owner = owner;
        this.sql = sql;
        this.holder = holder;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        CancellationSignal cancellationSignal;
        switch (this.tag) {
            case 0:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                Intrinsics.checkNotNullParameter(database, "");
                SqliteQueries queryBuilder = LockedDatabase.queryBuilder;
                TableInfo table = (TableInfo) this.owner;
                // For tag 0, owner is the table, sql is the selection text, holder is its argument
                // list and extra is the cancellation signal.
                Pair where = SqliteQueries.buildSelection(table, (String) this.sql, (List) this.holder);
                cancellationSignal = (CancellationSignal) this.extra;
                Cursor cursor = database.rawQuery("SELECT count(*) FROM " + SqliteQueries.quoteName(table.name) + where.component1(), (String[]) where.component2(), cancellationSignal);
                Long count;
                try {
                    // count(*) without GROUP BY yields exactly one row, so the result of
                    // moveToFirst is not checked.
                    cursor.moveToFirst();
                    count = Long.valueOf(cursor.getLong(0));
                } catch (Throwable th) {
                    CloseableUtil.closeFinally(cursor, th);
                    throw th;
                }
                CloseableUtil.closeFinally(cursor, null);
                return count;
            case 2:
                CancellationSignal signal = (CancellationSignal) obj;
                Intrinsics.checkNotNullParameter(signal, "");
                Application application = ((SearchManager) this.extra).application;
                LockedDatabase lockedDatabase = (LockedDatabase) this.holder;
                // Fails with a NullPointerException if holder is null, before any query runs.
                lockedDatabase.getClass();
                String sql = (String) this.sql;
                Intrinsics.checkNotNullParameter(sql, "sql");
                ((Ref.ObjectRef) this.owner).element = (TempDirectoryHandle) lockedDatabase.withDatabase(signal, new SqlResultQuery(application, sql, signal));
                return Unit.INSTANCE;
            case 3:
                cancellationSignal = (CancellationSignal) obj;
                Intrinsics.checkNotNullParameter(cancellationSignal, "");
                SqliteQueries queryBuilder2 = LockedDatabase.queryBuilder;
                ((Ref.ObjectRef) this.owner).element = SqliteQueries.openSqliteFile(((SearchManager) this.sql).application, (XFile) this.holder, cancellationSignal, (XFile) this.extra);
                return Unit.INSTANCE;
            default:
                // Kind 1 (a SQL dialog's error callback) moved to SqlErrorCallback: nothing in the
                // program creates it as SwitchedLambda. Kind 4 opens an SFTP file (SftpFileSystem).
                net.schmizz.sshj.sftp.SFTPClient sftpClient = (net.schmizz.sshj.sftp.SFTPClient) obj;
                Intrinsics.checkNotNullParameter(sftpClient, "");
                net.schmizz.sshj.sftp.RemoteFile entry;
                try {
                    // holder is the EnumSet of open modes, and the remote path comes from owner's
                    // toRemotePath applied to the XFile in sql. An IOException is rethrown
                    // unchecked.
                    entry = sftpClient.open(((SftpFileSystem) this.owner).toRemotePath(((XFile) this.sql).path), (EnumSet) this.holder);
                } catch (java.io.IOException e) {
                    throw sneakyThrow(e);
                }
                Object remaining;
                try {
                    // The remote packet size less a WRITE request's header: the handle's length + 25.
                    remaining = CloseableUtil.coerceIn(sftpClient.getSFTPEngine().getSubsystem().getRemoteMaxPacketSize() - (entry.getOutgoingPacketOverhead() + 4), 8192, 131072);
                } catch (Throwable th) {
                    remaining = T3.d_2.t(th);
                }
                Integer fallback = 31744;
                // If computing the size failed, the fixed 31744 is used instead, and the already
                // opened file is still returned.
                int value = ((Number) (remaining instanceof Result.Failure ? fallback : remaining)).intValue();
                ((Ref.IntRef) this.extra).element = value;
                return entry;
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
