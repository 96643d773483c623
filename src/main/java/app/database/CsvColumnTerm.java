package app.database;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The select-list term of one column for the CSV export (CursorStreamWriter): a type tag ('n' null,
 * 'i' integer, 'r' real, 't' text, 'b' blob), the value's byte length, ':' and the hex of its first
 * chunkSize bytes; the writer reads the following chunks with substr.
 */
public final class CsvColumnTerm extends Lambda implements Function1 {
    public final int chunkSize;

    public CsvColumnTerm(int chunkSize) {
        super(1);
        this.chunkSize = chunkSize;
    }

    @Override
    public final Object invoke(Object obj) {
        String name = SqliteQueries.quoteName(((ColumnInfo) obj).name);
        String bytes = "CAST(" + name + " AS BLOB)";
        return "ifnull((CASE typeof(" + name + ") WHEN 'null' THEN 'n0:' WHEN 'integer' THEN 'i' WHEN 'real' THEN 'r'"
                + " WHEN 'blob' THEN 'b' ELSE 't' END)||length(" + bytes + ")||':'||hex(substr(" + bytes + ",1,"
                + this.chunkSize + ")),'n0:')";
    }
}
