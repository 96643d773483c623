package app.database

import android.database.sqlite.SQLiteDatabase
import android.os.CancellationSignal

/**
 * Lists the tables of an opened database (sqlite_master, internal sqlite_ tables left out, by name
 * without case), each with its columns from PRAGMA table_xinfo (table_info where that gives none)
 * and how its rows are keyed; LockedDatabase.withDatabase runs it with [target], the signal. Kind 8
 * of the merged Function1 app.actions.ActionDispatcher, with its companion, moved out.
 */
class TableListQuery(val target: Any?) : Function1<Any?, Any?> {

    override fun invoke(b: Any?): Any? {
        val arg = b
        // The rowid alias is the first one that no column shadows and that the table accepts.
        run { val b = arg as SQLiteDatabase; val signal = target as CancellationSignal; val tables = b.rawQuery("SELECT name, sql FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' ORDER BY name COLLATE NOCASE", null, signal).use { val rows = mutableListOf<Pair<String, String>>(); while (it.moveToNext()) { rows.add(it.getString(0) to (it.getString(1) ?: "")) }; rows }; return tables.map { (name, sql) -> signal.throwIfCanceled(); val columns = readTableColumns(b, name, signal, "table_xinfo").ifEmpty { readTableColumns(b, name, signal, "table_info") }; val rowid = listOf("_rowid_", "rowid", "oid").firstOrNull { alias -> columns.none { it.name.equals(alias, ignoreCase = true) } && runCatching { b.rawQuery("SELECT $alias FROM ${SqliteQueries.quoteName(name)} LIMIT 0", null, signal).use { it.count }; true }.getOrDefault(false) }; TableInfo(name, sql, columns, IndexInfo(rowid, columns.filter { it.pk > 0 }.sortedBy { it.pk }.map { it.name })) } }
    }

    /**
     * Cursor columns are 1 name, 2 type, 3 notnull, 4 default, 5 pk position, and 6 hidden. Only
     * table_xinfo has the seventh column, so table_info rows get 0 for hidden. The table must be
     * non-null.
     */
    companion object {
        // Reads the columns of a table through the given table-info pragma.
        @JvmStatic
        fun readTableColumns(db: SQLiteDatabase, table: String?, signal: CancellationSignal, pragma: String): List<ColumnInfo> = db.rawQuery("PRAGMA $pragma(${SqliteQueries.quoteName(table!!)})", null, signal).use { cursor -> buildList { while (cursor.moveToNext()) { val name: String = cursor.getString(1); add(ColumnInfo(name, cursor.getString(2) ?: "", cursor.getInt(3) != 0, if (cursor.isNull(4)) null else cursor.getString(4), cursor.getInt(5), if (cursor.columnCount > 6) cursor.getInt(6) else 0)) } } }
    }
}
