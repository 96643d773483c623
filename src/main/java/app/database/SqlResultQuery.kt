/*
 * Turns the source connection query-only, then, under the lock of TempDirectoryHandle.OPEN_FILES,
 * deletes cache directories that no live result has registered and registers a fresh one. The
 * cursor of the parsed statement is copied into one table in a single transaction, with column
 * names made unique. The new file is then reopened and listed, and the returned
 * TempDirectoryHandle carries its TableInfo and row count. Any failure closes what was opened,
 * unregisters and deletes the directory, and rethrows.
 */
package app.database

import com.dormeno.app.R
import app.fs2.XFile
import android.app.Application
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.CursorWindow
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.CancellationSignal
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Lambda

/**
 * Runs one SQL statement of the user (checked by SqlStatementParser) on an opened query-only
 * database and stores its result rows in a private temporary database (cache/sqlite-query/<uuid>/
 * result.db, table query_result), so the result can be paged, sorted and filtered like a table.
 * Kind 1 of the merged lambda app.sqlite.ThumbnailConsumer (the first commit's QueryLambda, which
 * SwitchedLambda kind 2 creates), moved out.
 */
class SqlResultQuery(private val receiver: Any?, private val argument: Any?, private val captured: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val db = p1 as SQLiteDatabase
        val application = receiver as Application
        val query = argument as String; val signal = captured as CancellationSignal
        val parsed = SqlStatementParser.parseStatement(application, query)
        signal.throwIfCanceled()
        db.rawQuery("PRAGMA query_only=ON", null, signal).use { cursor -> cursor.moveToFirst() }
        var outDir: File
        // Cleanup, creation and registration share one lock, so a directory made here is
        // registered before another run's cleanup can list it as stale.
        synchronized(TempDirectoryHandle.OPEN_FILES){
            val baseDirectory = File((application.cacheDir), "sqlite-query")
            baseDirectory.mkdirs()
            val staleCacheDirectories = baseDirectory.listFiles()
            if (staleCacheDirectories != null) {
                for (cacheDirectory in ArrayList<File>().apply {
                    for (child in staleCacheDirectories) {
                        if (child !in TempDirectoryHandle.OPEN_FILES) this.add(child)
                    }
                }) {
                    cacheDirectory.deleteRecursively()
                }
            }
            outDir = File(baseDirectory, UUID.randomUUID().toString())
            // check throws IllegalStateException if the directory cannot be made, including when
            // it already exists.
            check(outDir.mkdirs())
            (TempDirectoryHandle.OPEN_FILES as HashSet<File>).add(outDir)
        }
        val outFile = File(outDir, "result.db")
        var db2: LockedDatabase? = null
        try {
            var rows = 0L
            db.rawQuery(parsed.sql, null, signal).use { result_cursor ->
                if (Build.VERSION.SDK_INT >= 28 && result_cursor is AbstractWindowedCursor) result_cursor.setWindow(CursorWindow(null, 64L * 1024 * 1024))
                // Names are made unique ignoring case. For columns id, ID, id the loop yields id,
                // ID (2) and id (3), because id (2) is already taken by then.
                val seenNames = HashSet<String>()
                val columnNames = ArrayList<String>(result_cursor.columnNames.size)
                for (columnName in result_cursor.columnNames) {
                    var n = 2
                    var adjusted = columnName
                    while (true) if (seenNames.add(adjusted.lowercase(Locale.ROOT))) break else adjusted = "$columnName ($n)"
                        .also { n++ }
                    columnNames.add(adjusted)
                }
                // A statement that yields no result columns fails here with the merge_no_columns
                // message, before result.db is opened.
                if (columnNames.isEmpty()) error(application.getString(R.string.merge_no_columns))
                val outDb = SQLiteDatabase.openDatabase(outFile.getPath(), null, 268435472)
                // Inside this block db is the new result database; the source connection is
                // reached only through result_cursor.
                outDb.use { db ->
                    db.execSQL("CREATE TABLE query_result (" + columnNames.joinToString(",", transform = SqliteQueries::quoteName) + ")")
                    // All inserts commit together. A throw before setTransactionSuccessful, such
                    // as a cancellation checked on each row, rolls the copy back.
                    db.beginTransaction()
                    try {
                        // One compiled statement is re-bound for every row; its parameters are
                        // numbered from 1, hence i + 1.
                        db.compileStatement("INSERT INTO query_result VALUES (" + columnNames.joinToString(",") { "?" } + ")").use { stmt ->
                            while (result_cursor.moveToNext()) {
                                signal.throwIfCanceled()
                                for (i in columnNames.indices) {
                                    // Each cell is bound by its own storage type, so integers,
                                    // reals, blobs and nulls keep their type; anything else is
                                    // bound as a string.
                                    when (result_cursor.getType(i)) {
                                        Cursor.FIELD_TYPE_NULL -> stmt.bindNull(i + 1)
                                        Cursor.FIELD_TYPE_INTEGER -> stmt.bindLong(i + 1, result_cursor.getLong(i))
                                        Cursor.FIELD_TYPE_FLOAT -> stmt.bindDouble(i + 1, result_cursor.getDouble(i))
                                        Cursor.FIELD_TYPE_BLOB -> stmt.bindBlob(i + 1, result_cursor.getBlob(i))
                                        else -> stmt.bindString(i + 1, result_cursor.getString(i))
                                    }
                                }
                                stmt.executeInsert(); rows++
                            }
                        }
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            }
            signal.throwIfCanceled()
            // Stored in db2 at once, so a failure in the table listing below still closes it.
            val schemaDb = SqliteQueries.openSqliteFile(application, XFile("file", outFile.getPath(), false), signal, null).also { db2 = it }
            // single throws unless exactly one listed table is named query_result.
            val table = (schemaDb.withDatabase(signal, TableListQuery(signal)) as List<TableInfo>).single { info -> info.name == "query_result" }
            // The handle keeps the open database and the directory, which stays in OPEN_FILES so
            // that cleanup skips it.
            return TempDirectoryHandle(schemaDb, table, rows, outDir)
        } catch (e: Throwable) {
            // The temporary directory belongs to the returned result and is removed only on failure.
            db2?.close()
            synchronized(TempDirectoryHandle.OPEN_FILES) {
                outDir.deleteRecursively()
                (TempDirectoryHandle.OPEN_FILES as HashSet<File>).remove(outDir)
            }
            throw e
        }
    }
}
