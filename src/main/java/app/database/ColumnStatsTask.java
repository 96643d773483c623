/*
 * Finds the ten most frequent non-blob values of one column, with their counts, as a block run on
 * an open SQLiteDatabase. The constructor stores the table description, table name, filters,
 * column name and cancellation signal. invoke checks the column, builds one grouped query from the
 * filters on other columns, and turns each result row into a ColumnStat of a typed CursorValue and
 * its count.
 */
package app.database;



import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ColumnStatsTask extends Lambda implements Function1 {
    public final int mode;
    /**
     * These fields are held under broad types and cast back in invoke to TableInfo, a List of
     * ColumnFilter, String and CancellationSignal; a value of another type fails there with
     * ClassCastException.
     */
    public final Object table;
    public final String tableName;
    public final Object filters;
    public final Serializable columnName;
    public final Object signal;

    public ColumnStatsTask(TableInfo table, String tableName, List filters, String columnName, CancellationSignal signal) {
        super(1);
        mode = 0;
        this.table = table;
        this.tableName = tableName;
        this.filters = filters;
        this.columnName = columnName;
        this.signal = signal;
    }


    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            default: {
                SQLiteDatabase db = (SQLiteDatabase) arg;
                Intrinsics.e("db", db);
                TableInfo table = (TableInfo) this.table;
                String column = (String) this.columnName;
                // the requested column must match exactly one column of the table
                boolean found = false;
                ColumnInfo single = null;
                // The loop scans every column rather than stopping at the first match, so
                // duplicates are caught: no match throws NoSuchElementException and a second match
                // throws IllegalArgumentException.
                Iterator it = table.columns.iterator();
                while (it.hasNext()) {
                    ColumnInfo next = (ColumnInfo) it.next();
                    if (next.name.equals(column)) {
                        if (found) {
                            throw new IllegalArgumentException("Collection contains more than one matching element.");
                        }
                        found = true;
                        single = next;
                    }
                }
                if (!found) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                // A declared type containing BLOB in any letter case, such as LONGBLOB, is
                // refused; blob values in other columns are filtered out by the query instead.
                if (StringsKt.contains(single.type, "BLOB", true)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // filters on the inspected column itself are left out
                ArrayList otherFilters = new ArrayList();
                // Example: with filters on columns a and b and the column a, only the b filter is
                // kept, so the counts cover rows matching b without being narrowed by a's own
                // filter.
                for (Object filter : (List) this.filters) {
                    if (!((ColumnFilter) filter).name.equals(column)) {
                        otherFilters.add(filter);
                    }
                }
                Pair selection = SqliteQueries.buildSelection(table, this.tableName, otherFilters);
                String colIdent = SqliteQueries.quoteName(column);
                String tableIdent = SqliteQueries.quoteName(table.name);
                Object where = selection.getFirst();
                // An empty selection means the blob test opens the WHERE clause itself; otherwise
                // it is joined to the existing conditions with AND.
                String joiner = ((CharSequence) where).length() == 0 ? " WHERE " : " AND ";
                StringBuilder checkTypeSql = new StringBuilder("SELECT typeof(");
                checkTypeSql.append(colIdent);
                // Values up to 262144 bytes, measured by casting to BLOB, come back whole. Longer
                // ones come back as their first 65536 characters via substr, and the full byte
                // length is returned as a separate column for the reader.
                checkTypeSql.append("), CASE WHEN length(CAST(");
                checkTypeSql.append(colIdent);
                checkTypeSql.append(" AS BLOB)) <= 262144 THEN ");
                checkTypeSql.append(colIdent);
                checkTypeSql.append(" ELSE substr(");
                checkTypeSql.append(colIdent);
                checkTypeSql.append(",1,65536) END, length(CAST(");
                checkTypeSql.append(colIdent);
                checkTypeSql.append(" AS BLOB)), count(*) FROM ");
                checkTypeSql.append(tableIdent);
                checkTypeSql.append(where);
                checkTypeSql.append(joiner);
                checkTypeSql.append("typeof(");
                checkTypeSql.append(colIdent);
                checkTypeSql.append(") != 'blob' GROUP BY ");
                checkTypeSql.append(colIdent);
                // Groups come back by descending count, with ties ordered by value, and there are
                // at most ten of them.
                checkTypeSql.append(" ORDER BY count(*) DESC, ");
                checkTypeSql.append(colIdent);
                checkTypeSql.append(" LIMIT 10");
                String checkSql = checkTypeSql.toString();
                String[] args = (String[]) selection.getSecond();
                CancellationSignal signal = (CancellationSignal) this.signal;
                Cursor cursor = db.rawQuery(checkSql, args, signal);
                List result;
                try {
                    List stats = u.g_2.K();
                    while (cursor.moveToNext()) {
                        signal.throwIfCanceled();
                        // Column 0 is the typeof storage class. integer, real and null get their
                        // own CursorValue kinds, and the remaining case is text because blobs were
                        // excluded in the WHERE clause.
                        String checkType = cursor.getString(0);
                        CursorValue value;
                        if ("integer".equals(checkType)) {
                            value = new CursorValue('i', String.valueOf(cursor.getLong(1)), 0L, 12);
                        } else if ("real".equals(checkType)) {
                            value = new CursorValue('r', String.valueOf(cursor.getDouble(1)), 0L, 12);
                        } else if ("null".equals(checkType)) {
                            value = new CursorValue('n', "", 0L, 12);
                        } else {
                            String text = cursor.getString(1);
                            Intrinsics.d("getString(...)", text);
                            CursorValue textValue = new CursorValue('t', text, 0L, 12);
                            // long values were only fetched as a prefix, so they are marked as cut off
                            value = cursor.getLong(2) > 262144L ? CursorValue.truncate(textValue, textValue.length + 1L, false, 11) : textValue;
                        }
                        // Column 3 is the group's count(*).
                        stats.add(new ColumnStat(value, cursor.getLong(3)));
                    }
                    result = u.g_2.g(stats);
                } catch (Throwable t) {
                    u.g_2.v(cursor, t);
                    throw t;
                }
                u.g_2.v(cursor, null);
                return result;
            }
        }
    }
}
