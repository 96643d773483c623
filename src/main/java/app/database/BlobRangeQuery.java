/*
 * Reads a byte range of one BLOB cell and checks that the cell has not changed since its size was
 * learned. invoke receives the open SQLiteDatabase and builds the WHERE clause and its bound
 * arguments from the selection. It then validates the requested range and runs one SELECT that
 * returns the value's type, its total length and the requested slice for the row at rowIndex under
 * the table's ORDER BY. The cursor is closed on both the success path and the failure path.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import app.common.CloseableUtil;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BlobRangeQuery extends Lambda implements Function1 {
    public final TableInfo table;
    public final String selection;
    public final List args;
    public final int rowIndex;
    public final long offset;
    public final int length;
    public final long expectedSize;
    public final int columnIndex;
    public final OrderTerm rowKey;
    public final CancellationSignal cancellationSignal;

    public BlobRangeQuery(TableInfo table, String selection, List args, int rowIndex,
                          long offset, int length, long expectedSize, int columnIndex,
                          OrderTerm rowKey, CancellationSignal cancellationSignal) {
        super(1);
        this.table = table;
        this.selection = selection;
        this.args = args;
        this.rowIndex = rowIndex;
        this.offset = offset;
        this.length = length;
        this.expectedSize = expectedSize;
        this.columnIndex = columnIndex;
        this.rowKey = rowKey;
        this.cancellationSignal = cancellationSignal;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Intrinsics.checkNotNullParameter(database, "");
        SqliteQueries queryBuilder = LockedDatabase.queryBuilder;
        String selection = this.selection;
        List args = this.args;
        TableInfo table = this.table;
        Pair where = SqliteQueries.buildSelection(table, selection, args);
        // The range must lie inside a BLOB of expectedSize bytes and be at most 65536 bytes long.
        // Comparing length with expectedSize - offset avoids overflowing offset + length. Example:
        // expectedSize 100 and offset 90 allow a length of up to 10, and offset 101 is rejected
        // outright.
        if (this.rowIndex < 0 || this.offset < 0 || this.length < 0 || this.length >= 65537 || this.expectedSize < 0 ||
                this.offset > this.expectedSize || this.length > this.expectedSize - this.offset) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String quotedColumn = SqliteQueries.quoteName(((ColumnInfo) table.columns.get(this.columnIndex)).name);
        String quotedTable = SqliteQueries.quoteName(table.name);
        String orderBy = SqliteQueries.buildOrderBy(table, this.rowKey);
        // SQLite's substr is 1-based and counts bytes for a BLOB, so offset 0 and length 16 become
        // substr(col,1,16).
        Cursor cursor = database.rawQuery(
                "SELECT typeof(" + quotedColumn + "), length(" + quotedColumn + "), substr(" + quotedColumn + "," + (this.offset + 1L) + "," + this.length + ") FROM " + quotedTable + where.component1() + orderBy + " LIMIT 1 OFFSET " + this.rowIndex,
                (String[]) where.component2(),
                this.cancellationSignal);
        byte[] blob;
        try {
            if (!cursor.moveToFirst()) {
                throw new IllegalStateException("BLOB row no longer exists");
            }
            // If the cell is no longer a BLOB, or its length differs from expectedSize, the slice
            // may belong to a different value than the one sized earlier.
            if (!Intrinsics.areEqual(cursor.getString(0), "blob") || cursor.getLong(1) != this.expectedSize) {
                throw new IllegalStateException("BLOB value changed");
            }
            blob = cursor.getBlob(2);
            // A null slice becomes an empty array, so the length check below compares 0 with the
            // requested length.
            if (blob == null) {
                blob = new byte[0];
            }
            if (blob.length != this.length) {
                throw new IllegalStateException("BLOB range changed");
            }
        } catch (Throwable error) {
            CloseableUtil.closeFinally(cursor, error);
            throw error;
        }
        CloseableUtil.closeFinally(cursor, null);
        return blob;
    }
}
