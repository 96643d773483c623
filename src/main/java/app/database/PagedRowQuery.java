/*
 * Fetches one page of rows from a table as a block run on an open SQLiteDatabase. invoke builds
 * the filter selection and ORDER BY clause from the stored table, filters and order term, sizes
 * the page by the column count, and runs one LIMIT/OFFSET query. It parses every cell into a
 * CursorValue and returns a QueryPage tagged with the requested offset.
 */
package app.database;

import app.dialog.PathOperation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PagedRowQuery extends Lambda implements Function1 {
    public final TableInfo table;
    public final String tableName;
    public final List filters;
    public final OrderTerm orderBy;
    public final int offset;
    public final CancellationSignal signal;

    public PagedRowQuery(TableInfo table, String tableName, List filters, OrderTerm orderBy, int offset, CancellationSignal signal) {
        super(1);
        this.table = table;
        this.tableName = tableName;
        this.filters = filters;
        this.orderBy = orderBy;
        this.offset = offset;
        this.signal = signal;
    }

    @Override
    public final Object invoke(Object arg) {
        SQLiteDatabase db = (SQLiteDatabase) arg;
        Intrinsics.e("db", db);
        Pair selection = SqliteQueries.buildSelection(this.table, this.tableName, this.filters);
        String quotedName = F2.j_2.h1(this.table.columns, ",", null, null, new CellPreviewColumn(this.tableName), 30);
        String tableIdent = SqliteQueries.quoteName(this.table.name);
        String orderClause = SqliteQueries.buildOrderBy(this.table, this.orderBy);
        int columnCount = this.table.columns.size();
        // wider rows get smaller pages
        int pageSize = u.g_2.C(4096 / (columnCount < 1 ? 1 : columnCount), 1, 100);
        StringBuilder buildSelectSql = new StringBuilder("SELECT ");
        buildSelectSql.append(quotedName);
        buildSelectSql.append(" FROM ");
        buildSelectSql.append(tableIdent);
        // The selection text follows the table name directly, so for valid SQL it must be empty or
        // begin with a space.
        buildSelectSql.append(String.valueOf(selection.getFirst()));
        buildSelectSql.append(orderClause);
        buildSelectSql.append(" LIMIT ");
        buildSelectSql.append(pageSize);
        buildSelectSql.append(" OFFSET ");
        // The offset counts rows in orderClause's order, so paging stays consistent only while
        // that order is stable between calls.
        buildSelectSql.append(this.offset);
        String query = buildSelectSql.toString();
        String[] args = (String[]) selection.getSecond();
        CancellationSignal signal = this.signal;
        Cursor cursor = db.rawQuery(query, args, signal);
        QueryPage page;
        try {
            List rows = u.g_2.K();
            while (cursor.moveToNext()) {
                // Cancellation is checked once per row, so a cancelled page stops before parsing
                // its next row.
                signal.throwIfCanceled();
                int colCount = cursor.getColumnCount();
                ArrayList row = new ArrayList(colCount);
                for (int i = 0; i < colCount; i++) {
                    String cellText = cursor.getString(i);
                    Intrinsics.d("getString(...)", cellText);
                    row.add(CursorValue.parse(cellText, this.tableName != null));
                }
                rows.add(row);
            }
            // The page keeps the offset it was asked for, so the caller can place its rows.
            page = new QueryPage(this.offset, u.g_2.g(rows));
        } catch (Throwable t) {
            u.g_2.v(cursor, t);
            throw t;
        }
        u.g_2.v(cursor, null);
        return page;
    }
}
