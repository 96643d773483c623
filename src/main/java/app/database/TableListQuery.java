package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Lists the tables of an opened database (sqlite_master, internal sqlite_ tables left out, by name
 * without case), each with its columns from PRAGMA table_xinfo (table_info where that gives none)
 * and how its rows are keyed.
 */
public final class TableListQuery extends Lambda implements Function1 {
    public final CancellationSignal signal;

    public TableListQuery(CancellationSignal signal) {
        super(1);
        this.signal = signal;
    }

    @Override
    public final Object invoke(Object arg) {
        SQLiteDatabase db = (SQLiteDatabase) arg;
        ArrayList<String[]> tables = new ArrayList<>();
        // The underscore is escaped because LIKE treats it as a wildcard.
        try (Cursor cursor = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' ORDER BY name COLLATE NOCASE", null, this.signal)) {
            while (cursor.moveToNext()) {
                tables.add(new String[]{cursor.getString(0), cursor.isNull(1) ? "" : cursor.getString(1)});
            }
        }
        ArrayList<TableInfo> result = new ArrayList<>(tables.size());
        for (String[] table : tables) {
            this.signal.throwIfCanceled();
            String name = table[0];
            List<ColumnInfo> columns = readColumns(db, name, "table_xinfo");
            if (columns.isEmpty()) {
                columns = readColumns(db, name, "table_info");
            }
            // The first row id alias that no column shadows and that the table answers to.
            String rowidAlias = null;
            for (String alias : new String[]{"_rowid_", "rowid", "oid"}) {
                boolean shadowed = false;
                for (ColumnInfo column : columns) {
                    if (column.name.equalsIgnoreCase(alias)) {
                        shadowed = true;
                        break;
                    }
                }
                if (shadowed) {
                    continue;
                }
                try (Cursor probe = db.rawQuery("SELECT " + alias + " FROM " + SqliteQueries.quoteName(name) + " LIMIT 0", null, this.signal)) {
                    probe.getCount();
                    rowidAlias = alias;
                    break;
                } catch (android.database.SQLException e) {
                    // a WITHOUT ROWID table (or a shadowing view column) has no such alias
                }
            }
            // pk is the column's position in the primary key (0: not in it).
            ArrayList<ColumnInfo> keyColumns = new ArrayList<>();
            for (ColumnInfo column : columns) {
                if (column.pk > 0) {
                    keyColumns.add(column);
                }
            }
            Collections.sort(keyColumns, (a, b) -> Integer.compare(a.pk, b.pk));
            ArrayList<String> keyNames = new ArrayList<>(keyColumns.size());
            for (ColumnInfo column : keyColumns) {
                keyNames.add(column.name);
            }
            result.add(new TableInfo(name, table[1], columns, new IndexInfo(rowidAlias, keyNames)));
        }
        return result;
    }

    /**
     * Cursor columns: 1 name, 2 type, 3 notnull, 4 default, 5 pk position, 6 hidden (table_xinfo
     * only; 0 for table_info).
     */
    public final List<ColumnInfo> readColumns(SQLiteDatabase db, String table, String pragma) {
        ArrayList<ColumnInfo> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA " + pragma + "(" + SqliteQueries.quoteName(table) + ")", null, this.signal)) {
            while (cursor.moveToNext()) {
                columns.add(new ColumnInfo(cursor.getString(1), cursor.isNull(2) ? "" : cursor.getString(2), cursor.getInt(3) != 0,
                        cursor.isNull(4) ? null : cursor.getString(4), cursor.getInt(5), cursor.getColumnCount() > 6 ? cursor.getInt(6) : 0));
            }
        } catch (android.database.SQLException e) {
            // table_xinfo is missing on SQLite before 3.26: the caller falls back to table_info
            if (!"table_xinfo".equals(pragma)) {
                throw e;
            }
        }
        return columns;
    }
}
