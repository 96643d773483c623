package app.database;
import com.dormeno.app.R;

import android.app.Application;
import android.os.Build;
import android.os.CancellationSignal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.dialog.CallbackLambda;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.util.HashUtils;

public final class SqliteQueries {

    public static final String buildOrderBy(TableInfo tableInfo, OrderTerm orderTerm) {
        Iterable list;
        IndexInfo indexInfo = tableInfo.indexInfo;
        String text = indexInfo.text;
        if (text != null) {
            list = u.g_2.c0(text);
        } else {
            list = indexInfo.columns;
        }
        if (orderTerm != null) {
            List columns = tableInfo.columns;
            boolean found = false;
            Iterator it = columns.iterator();
            while (it.hasNext()) {
                if (((ColumnInfo) it.next()).name.equals(orderTerm.column)) {
                    found = true;
                    break;
                }
            }
            // the sort column has to belong to the table
            if (!found) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        List newColumnList = u.g_2.K();
        if (orderTerm != null) {
            newColumnList.add(quoteName(orderTerm.column) + (orderTerm.descending ? " DESC" : " ASC"));
        }
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (!b3.r_2.v0((String) obj, orderTerm != null ? orderTerm.column : null)) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(F2.l_2.N0(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            arrayList2.add(quoteName((String) it2.next()));
        }
        newColumnList.addAll(arrayList2);
        List copyOf = u.g_2.g(newColumnList);
        return copyOf.isEmpty() ? "" : " ORDER BY ".concat(F2.j_2.h1(copyOf, ",", null, null, null, 62));
    }

    public static final String buildSortKey(ColumnInfo columnInfo, int i, int i2, String str) {
        String quoteName = quoteName(columnInfo.name);
        StringBuilder sb = new StringBuilder("CASE typeof(");
        sb.append(quoteName);
        sb.append(") WHEN 'null' THEN 'n' WHEN 'blob' THEN 'b'||length(");
        sb.append(quoteName);
        sb.append(")||':'||hex(substr(");
        sb.append(quoteName);
        sb.append(",1,");
        sb.append(i2);
        sb.append(")) WHEN 'text' THEN 't'||length(");
        sb.append(quoteName);
        sb.append(")||':'||substr(");
        sb.append(quoteName);
        sb.append(",1,");
        sb.append(i);
        sb.append(") WHEN 'integer' THEN 'i'||");
        sb.append(quoteName);
        sb.append(" ELSE 'r'||");
        String concatTo2 = HashUtils.append(sb, quoteName, " END");
        if (str != null) {
            return HashUtils.concat("(CASE WHEN ", buildTextMatch(columnInfo), " THEN '1' ELSE '0' END)||(", concatTo2, ")");
        }
        return concatTo2;
    }

    public static final kotlin.Pair buildSelection(TableInfo tableInfo, String str, List list) {
        String[] patterns;
        String asList;
        String str2 = "";
        if (str != null) {
            patterns = new String[]{b3.j_2.E0(str, '%') ? str : HashUtils.concat("%", str, "%")};
        } else {
            patterns = null;
        }
        ArrayList arrayList;
        if (patterns != null) {
            arrayList = F2.h_2.b0(patterns);
        } else {
            arrayList = new ArrayList();
        }
        ArrayList arrayList2 = new ArrayList();
        if (str == null) {
            asList = "";
        } else {
            List arrayList3 = tableInfo.columns;
            ArrayList arrayList4 = new ArrayList();
            Iterator it = arrayList3.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!b3.j_2.D0(((ColumnInfo) next).type, "BLOB", true)) {
                    arrayList4.add(next);
                }
            }
            ArrayList arrayList5 = new ArrayList(F2.l_2.N0(arrayList4, 10));
            Iterator it2 = arrayList4.iterator();
            while (it2.hasNext()) {
                arrayList5.add(buildTextMatch((ColumnInfo) it2.next()));
            }
            String joinToString = F2.j_2.h1(F2.j_2.V0(64, arrayList5), " OR ", null, null, OrGroupFunction.OR_GROUP, 30);
            asList = " WHERE (" + (joinToString.length() == 0 ? "?1 IS NULL" : joinToString) + ")";
        }
        if (asList.length() <= 0) {
            asList = null;
        }
        if (asList != null) {
            arrayList2.add(b3.j_2.Y0(asList, " WHERE "));
        }
        Iterator it3 = list.iterator();
        while (it3.hasNext()) {
            ColumnFilter columnFilter = (ColumnFilter) it3.next();
            List arrayList6 = tableInfo.columns;
            boolean found = false;
            Iterator it4 = arrayList6.iterator();
            while (it4.hasNext()) {
                if (((ColumnInfo) it4.next()).name.equals(columnFilter.column)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String quoteName = quoteName(columnFilter.column);
            List list2 = columnFilter.orConditions;
            SqliteCondition sqliteCondition = columnFilter.condition;
            if (sqliteCondition != null) {
                if (!list2.isEmpty()) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                T2.i.e("name", quoteName);
                SqliteOperator sqliteOperator = sqliteCondition.operator;
                boolean z = sqliteOperator.noValue;
                String str3 = sqliteOperator.sql;
                if (z) {
                    str2 = HashUtils.concat(quoteName, " ", str3);
                } else {
                    CursorValue cursorValue = sqliteCondition.value;
                    if (cursorValue == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    arrayList.add(cursorValue.text);
                    String placeholders = HashUtils.withPrefix(arrayList.size(), "?");
                    if (sqliteOperator != SqliteOperator.LIKE && sqliteOperator != SqliteOperator.NOT_LIKE) {
                        int type = cursorValue.type;
                        String str4 = "INTEGER";
                        if (type != 105) {
                            str4 = type == 114 ? "REAL" : "TEXT";
                        }
                        StringBuilder sb = new StringBuilder("(");
                        sb.append(HashUtils.concat("typeof(", quoteName, cursorValue.type == 't' ? ") = 'text'" : ") IN ('integer','real')"));
                        sb.append(" AND ");
                        sb.append(quoteName);
                        sb.append(" ");
                        sb.append(str3);
                        sb.append(" CAST(");
                        sb.append(placeholders);
                        sb.append(" AS ");
                        str2 = HashUtils.append(sb, str4, "))");
                    } else {
                        StringBuilder sb2 = new StringBuilder("(typeof(");
                        sb2.append(quoteName);
                        sb2.append(") != 'blob' AND CAST(");
                        sb2.append(quoteName);
                        sb2.append(" AS TEXT) ");
                        sb2.append(str3);
                        sb2.append(" ");
                        sb2.append(placeholders);
                        sb2.append(")");
                        str2 = sb2.toString();
                    }
                }
            } else if (!list2.isEmpty()) {
                str2 = F2.j_2.h1(list2, " OR ", "(", ")", (kotlin.jvm.functions.Function1) new CallbackLambda(quoteName, 1, arrayList), 24);
            } else {
                throw new IllegalArgumentException("Failed requirement.");
            }
            arrayList2.add(str2);
        }
        if (!arrayList2.isEmpty()) {
            str2 = " WHERE ".concat(F2.j_2.h1(arrayList2, " AND ", null, null, null, 62));
        }
        ArrayList arrayListOf;
        if (arrayList.isEmpty()) {
            arrayListOf = null;
        } else {
            arrayListOf = arrayList;
        }
        String[] strArr = arrayListOf != null ? (String[]) arrayListOf.toArray(new String[0]) : null;
        return new kotlin.Pair(str2, strArr);
    }

    public static String buildTextMatch(ColumnInfo columnInfo) {
        if (b3.j_2.D0(columnInfo.type, "BLOB", true)) {
            return "0";
        }
        String quoteName = quoteName(columnInfo.name);
        return HashUtils.concat("(typeof(", quoteName, ") != 'blob' AND CAST(", quoteName, " AS TEXT) LIKE ?1)");
    }

    public static LockedDatabase openSqliteFile(Application application, XFile xFile, CancellationSignal cancellationSignal, XFile xFile2) {
        try {
            boolean z;
            File file;
            File file2;
            InputStream openInputStream;
            int read;
            T2.i.e("file", xFile);
            T2.i.e("signal", cancellationSignal);
            cancellationSignal.throwIfCanceled();
            if (T2.i.a(xFile.scheme, "file") && new File(xFile.path).canRead()) {
                z = true;
            } else {
                z = false;
            }
            byte[] bArr = new byte[16];
            if (z) {
                openInputStream = new FileInputStream(new File(xFile.path));
            } else {
                openInputStream = FileSourceFactory.fileSystemOf(xFile).openInputStream(xFile);
            }
            InputStream inputStream = openInputStream;
            int i = 0;
            while (i < 16) {
                try {
                    cancellationSignal.throwIfCanceled();
                    read = inputStream.read(bArr, i, 16 - i);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        u.g_2.v(inputStream, th);
                    }
                }
                if (read < 0) {
                    break;
                }
                if (read > 0) {
                    i += read;
                }
            }
            u.g_2.v(inputStream, null);
            cancellationSignal.throwIfCanceled();
            byte[] bytes = "SQLite format 3\u0000".getBytes(kotlin.text.Charsets.US_ASCII);
            T2.i.d("getBytes(...)", bytes);
            if (!Arrays.equals(bArr, bytes)) {
                String string = application.getString(R.string.file_is_neither_empty_nor_sqlite);
                T2.i.d("getString(...)", string);
                String obj = string.toString();
                throw new IllegalStateException(obj);
            }
            if (T2.i.a(xFile.scheme, "file") && new File(xFile.path).canRead() && (Build.VERSION.SDK_INT >= 28 || !new File(HashUtils.concat(xFile.path, "-wal")).exists())) {
                File file3 = new File(xFile.path);
                String string2 = application.getString(R.string.this_is_a_sqlite_file);
                T2.i.d("getString(...)", string2);
                return new LockedDatabase(file3, null, string2);
            }
            // otherwise the database and its WAL file are copied into a private cache directory
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(xFile);
            synchronized (TempDirectoryHandle.OPEN_FILES) {
                File cacheDir = application.getCacheDir();
                file2 = new File(cacheDir, "sqlite");
                file2.mkdirs();
                File[] listFiles = file2.listFiles();
                if (listFiles != null) {
                    ArrayList arrayList = new ArrayList();
                    for (File file4 : listFiles) {
                        if (!TempDirectoryHandle.OPEN_FILES.contains(file4)) {
                            arrayList.add(file4);
                        }
                    }
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        File stale = (File) it.next();
                        T2.i.b(stale);
                        P2.j_2.i0(stale);
                    }
                }
                file = new File(file2, UUID.randomUUID().toString());
                if (!file.mkdirs()) {
                    throw new IllegalStateException("Check failed.");
                }
                TempDirectoryHandle.OPEN_FILES.add(file);
            }
            try {
                XFile mainFile;
                if (xFile2 == null) {
                    mainFile = fileSystem.getParent(xFile);
                    if (mainFile == null) {
                        String string3 = application.getString(R.string.file_is_neither_empty_nor_sqlite);
                        T2.i.d("getString(...)", string3);
                        String obj2 = string3.toString();
                        throw new IllegalStateException(obj2);
                    }
                } else {
                    mainFile = xFile2;
                }
                List listSiblings = fileSystem.listFiles(mainFile);
                XFile walFile = null;
                Iterator it2 = listSiblings.iterator();
                while (it2.hasNext()) {
                    XFile next = (XFile) it2.next();
                    if (T2.i.a(next.getName(), xFile.getName() + "-wal")) {
                        walFile = next;
                        break;
                    }
                }
                XFile journalFile = null;
                Iterator it3 = listSiblings.iterator();
                while (it3.hasNext()) {
                    XFile xFile3 = (XFile) it3.next();
                    if (T2.i.a(xFile3.getName(), xFile.getName() + "-journal") && xFile3.size != 0L) {
                        journalFile = xFile3;
                        break;
                    }
                }
                if (journalFile != null) {
                    String string4 = application.getString(R.string.file_may_be_left_in_rollback_journal_state);
                    T2.i.d("getString(...)", string4);
                    String obj3 = string4.toString();
                    throw new IllegalStateException(obj3);
                }
                XFile databaseFile = null;
                Iterator it4 = listSiblings.iterator();
                while (it4.hasNext()) {
                    XFile next3 = (XFile) it4.next();
                    if (T2.i.a(next3.path, xFile.path)) {
                        databaseFile = next3;
                        break;
                    }
                }
                ArrayList listOf = F2.h_2.T(new XFile[]{databaseFile == null ? xFile : databaseFile, walFile});
                int i2 = 0;
                Iterator it5 = listOf.iterator();
                while (it5.hasNext()) {
                    XFile xFile4 = (XFile) it5.next();
                    String str = i2 == 0 ? "database" : "database-wal";
                    i2++;
                    File file5 = new File(file, str);
                    InputStream openInputStream2 = fileSystem.openInputStream(xFile4);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file5);
                        try {
                            byte[] bArr2 = new byte[65536];
                            while (true) {
                                cancellationSignal.throwIfCanceled();
                                int read2 = openInputStream2.read(bArr2);
                                if (read2 < 0) {
                                    break;
                                }
                                fileOutputStream.write(bArr2, 0, read2);
                            }
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                u.g_2.v(fileOutputStream, th);
                            }
                        }
                        u.g_2.v(fileOutputStream, null);
                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            u.g_2.v(openInputStream2, th2);
                        }
                    }
                    u.g_2.v(openInputStream2, null);
                    if (xFile4.size > 0L && file5.length() != xFile4.size) {
                        String string5 = application.getString(R.string.some_database_files_changed_while_ensuring_all_files_are_readable);
                        T2.i.d("getString(...)", string5);
                        String obj4 = string5.toString();
                        throw new IllegalStateException(obj4);
                    }
                }
                // the source files must not have changed while they were copied
                List listSiblings2 = fileSystem.listFiles(mainFile);
                Iterator it6 = listOf.iterator();
                while (it6.hasNext()) {
                    XFile xFile5 = (XFile) it6.next();
                    XFile xFile6 = null;
                    Iterator it7 = listSiblings2.iterator();
                    while (it7.hasNext()) {
                        XFile next4 = (XFile) it7.next();
                        if (T2.i.a(next4.path, xFile5.path)) {
                            xFile6 = next4;
                            break;
                        }
                    }
                    if (xFile6 == null) {
                        String string6 = application.getString(R.string.some_database_files_changed_while_ensuring_all_files_are_readable);
                        T2.i.d("getString(...)", string6);
                        String obj5 = string6.toString();
                        throw new IllegalStateException(obj5);
                    }
                    if (xFile6.size != xFile5.size || xFile6.lastModified != xFile5.lastModified) {
                        String string7 = application.getString(R.string.some_database_files_changed_while_ensuring_all_files_are_readable);
                        T2.i.d("getString(...)", string7);
                        String obj6 = string7.toString();
                        throw new IllegalStateException(obj6);
                    }
                }
                boolean walExists = false;
                Iterator it8 = listSiblings2.iterator();
                while (it8.hasNext()) {
                    if (T2.i.a(((XFile) it8.next()).getName(), xFile.getName() + "-wal")) {
                        walExists = true;
                        break;
                    }
                }
                if (walExists != (walFile != null)) {
                    String string8 = application.getString(R.string.some_database_files_changed_while_ensuring_all_files_are_readable);
                    T2.i.d("getString(...)", string8);
                    String obj7 = string8.toString();
                    throw new IllegalStateException(obj7);
                }
                Iterator it9 = listSiblings2.iterator();
                while (it9.hasNext()) {
                    XFile xFile7 = (XFile) it9.next();
                    if (T2.i.a(xFile7.getName(), xFile.getName() + "-journal") && xFile7.size != 0L) {
                        String string9 = application.getString(R.string.some_database_files_changed_while_ensuring_all_files_are_readable);
                        T2.i.d("getString(...)", string9);
                        String obj8 = string9.toString();
                        throw new IllegalStateException(obj8);
                    }
                }
                File file6 = new File(file, "database");
                String string10 = application.getString(R.string.this_is_a_sqlite_file);
                T2.i.d("getString(...)", string10);
                return new LockedDatabase(file6, file, string10);
            } catch (Throwable th3) {
                synchronized (TempDirectoryHandle.OPEN_FILES) {
                    P2.j_2.i0(file);
                    TempDirectoryHandle.OPEN_FILES.remove(file);
                }
                throw th3;
            }
        } catch (Throwable th4) {
            throw sneakyThrow(th4);
        }
    }

    public static String quoteName(String str) {
        T2.i.e("name", str);
        return HashUtils.concat("\"", b3.r_2.y0(str, "\"", "\"\"", false), "\"");
    }

    public static boolean isSqliteFile(XFile xFile) {
        T2.i.e("file", xFile);
        return (xFile.isDir || T2.i.a(xFile.scheme, "trash") || !F2.E_2.X0(new String[]{"db", "db3", "sqlite", "sqlite3", "s3db"}).contains(xFile.getExtension())) ? false : true;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
