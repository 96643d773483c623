package app.database;

import android.app.Application;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.CancellationSignal;

import com.dormeno.app.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs one SQL statement of the user (checked by SqlStatementParser) on an opened query-only
 * database and stores its result rows in a private temporary database (cache/sqlite-query/<uuid>/
 * result.db, table query_result), so the result can be paged, sorted and filtered like a table.
 * The handle deletes the directory when closed. (Same job as case 1 of app/sqlite/ThumbnailConsumer,
 * the other version's query runner, which no program path reaches.)
 */
public final class SqlResultQuery extends Lambda implements Function1 {
    public static final String RESULT_TABLE = "query_result";
    public final Application application;
    public final String sql;
    public final CancellationSignal signal;

    public SqlResultQuery(Application application, String sql, CancellationSignal signal) {
        super(1);
        this.application = application;
        this.sql = sql;
        this.signal = signal;
    }

    @Override
    public final Object invoke(Object arg) {
        SQLiteDatabase source = (SQLiteDatabase) arg;
        // Only one statement is accepted (comments and a trailing ';' allowed); the database
        // connection is query-only, so statements that write fail.
        SqlStatement parsed = SqlStatementParser.parseStatement(this.application, this.sql);
        this.signal.throwIfCanceled();
        File dir;
        // Cleaning up and registering the new directory happen under one lock, so no other query
        // deletes it between its creation and its registration.
        synchronized (TempDirectoryHandle.OPEN_FILES) {
            File base = new File(this.application.getCacheDir(), "sqlite-query");
            base.mkdirs();
            File[] stale = base.listFiles();
            if (stale != null) {
                for (File child : stale) {
                    if (!TempDirectoryHandle.OPEN_FILES.contains(child)) {
                        P2.j_2.i0(child);
                    }
                }
            }
            dir = new File(base, UUID.randomUUID().toString());
            if (!dir.mkdirs()) {
                throw new IllegalStateException("Check failed.");
            }
            TempDirectoryHandle.OPEN_FILES.add(dir);
        }
        File file = new File(dir, "result.db");
        try {
            long rows = 0;
            try (Cursor cursor = source.rawQuery(parsed.sql, null, this.signal)) {
                if (Build.VERSION.SDK_INT >= 28 && cursor instanceof AbstractWindowedCursor) {
                    // Rows larger than the default 2 MB window would fail to load.
                    ((AbstractWindowedCursor) cursor).setWindow(new CursorWindow(null, 64L * 1024 * 1024));
                }
                String[] names = cursor.getColumnNames();
                if (names.length == 0) {
                    throw new IllegalStateException(this.application.getString(R.string.merge_no_columns));
                }
                // Names are compared without case, as SQLite does; repeated ones get a number:
                // "id", "ID", "id" become "id", "ID (2)", "id (3)".
                HashSet<String> used = new HashSet<>();
                StringBuilder create = new StringBuilder("CREATE TABLE " + RESULT_TABLE + " (");
                StringBuilder insert = new StringBuilder("INSERT INTO " + RESULT_TABLE + " VALUES (");
                for (int i = 0; i < names.length; i++) {
                    String unique = names[i];
                    for (int n = 2; !used.add(unique.toLowerCase(Locale.ROOT)); n++) {
                        unique = names[i] + " (" + n + ")";
                    }
                    if (i > 0) {
                        create.append(",");
                        insert.append(",");
                    }
                    create.append(SqliteQueries.quoteName(unique));
                    insert.append('?');
                }
                create.append(')');
                insert.append(')');
                SQLiteDatabase target = SQLiteDatabase.openDatabase(file.getPath(), null,
                        SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                try {
                    target.execSQL(create.toString());
                    // One transaction: a cancellation or error rolls every insert back.
                    target.beginTransaction();
                    try (SQLiteStatement statement = target.compileStatement(insert.toString())) {
                        while (cursor.moveToNext()) {
                            this.signal.throwIfCanceled();
                            for (int i = 0; i < names.length; i++) {
                                // Binding by each cell's stored type keeps numbers and blobs as they are.
                                int index = i + 1;
                                switch (cursor.getType(i)) {
                                    case Cursor.FIELD_TYPE_NULL:
                                        statement.bindNull(index);
                                        break;
                                    case Cursor.FIELD_TYPE_INTEGER:
                                        statement.bindLong(index, cursor.getLong(i));
                                        break;
                                    case Cursor.FIELD_TYPE_FLOAT:
                                        statement.bindDouble(index, cursor.getDouble(i));
                                        break;
                                    case Cursor.FIELD_TYPE_BLOB:
                                        statement.bindBlob(index, cursor.getBlob(i));
                                        break;
                                    default:
                                        statement.bindString(index, cursor.getString(i));
                                        break;
                                }
                            }
                            statement.executeInsert();
                            rows++;
                        }
                        target.setTransactionSuccessful();
                    } finally {
                        target.endTransaction();
                    }
                } finally {
                    target.close();
                }
            }
            this.signal.throwIfCanceled();
            LockedDatabase result = new LockedDatabase(file, null, this.sql);
            TableInfo table = null;
            for (Object info : (List) result.withDatabase(this.signal, new TableListQuery(this.signal))) {
                if (RESULT_TABLE.equals(((TableInfo) info).name)) {
                    table = (TableInfo) info;
                }
            }
            if (table == null) {
                throw new IllegalStateException("Check failed.");
            }
            return new TempDirectoryHandle(result, table, rows, dir);
        } catch (RuntimeException e) {
            // The directory belongs to the returned result and is removed only on failure.
            synchronized (TempDirectoryHandle.OPEN_FILES) {
                P2.j_2.i0(dir);
                TempDirectoryHandle.OPEN_FILES.remove(dir);
            }
            throw e;
        }
    }
}
