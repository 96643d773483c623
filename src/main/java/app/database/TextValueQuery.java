/*
 * Reads one cell of a table and parses it into a CursorValue. The cell is the column at
 * columnIndex in the row at position offset, under the table's ORDER BY and the given selection.
 * The SELECT expression comes from buildSortKey, and parse is told whether a selection is present.
 * The cursor is closed on both the success path and the failure path.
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

public final class TextValueQuery extends Lambda implements Function1 {
    public final TableInfo table;
    public final String selection;
    public final List args;
    public final int columnIndex;
    public final OrderTerm rowKey;
    public final int offset;
    public final CancellationSignal cancellationSignal;

    public TextValueQuery(TableInfo table, String selection, List args, int columnIndex,
                          OrderTerm rowKey, int offset, CancellationSignal cancellationSignal) {
        super(1);
        this.table = table;
        this.selection = selection;
        this.args = args;
        this.columnIndex = columnIndex;
        this.rowKey = rowKey;
        this.offset = offset;
        this.cancellationSignal = cancellationSignal;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Intrinsics.checkNotNullParameter(database, "");
        SqliteQueries queryBuilder = LockedDatabase.queryBuilder;
        List args = this.args;
        TableInfo table = this.table;
        String selection = this.selection;
        Pair where = SqliteQueries.buildSelection(table, selection, args);
        // The selection text is passed both to buildSelection and to buildSortKey, so the selected
        // expression can depend on it.
        String sortKey = SqliteQueries.buildSortKey((ColumnInfo) table.columns.get(this.columnIndex), 65536, 32768, selection);
        String quotedTable = SqliteQueries.quoteName(table.name);
        String orderBy = SqliteQueries.buildOrderBy(table, this.rowKey);
        Cursor cursor = database.rawQuery(
                "SELECT " + sortKey + " FROM " + quotedTable + where.component1() + orderBy + " LIMIT 1 OFFSET " + this.offset,
                (String[]) where.component2(),
                this.cancellationSignal);
        CursorValue result;
        try {
            // A missing row, for example when offset is past the last matching row, raises an
            // IllegalStateException.
            if (!cursor.moveToFirst()) {
                throw new IllegalStateException("Check failed.");
            }
            String string = cursor.getString(0);
            // A NULL result from the expression fails here and never reaches parse.
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            result = CursorValue.parse(string, selection != null);
        } catch (Throwable error) {
            CloseableUtil.closeFinally(cursor, error);
            throw error;
        }
        CloseableUtil.closeFinally(cursor, null);
        return result;
    }
}
