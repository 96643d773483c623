/*
 * Streams the chosen columns of every row matched by a selection as CSV to an output stream,
 * reading large values in chunks. invoke first resolves the column names against the table, reads
 * the database text encoding and writes a quoted header line. It then walks a cursor over tagged,
 * hex-encoded values. Further chunks of a long value are fetched by a separate query that finds
 * the same row again through the shared ORDER BY and the count of rows already written, so the row
 * order must stay stable while the export runs. Writes go through a 64 KiB buffer over
 * ExportOutputStream, which also receives the cancellation signal, a byte counter and the progress
 * callback.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import app.actions.ArrayUtils;
import app.actions.ListUtils;
import text.CharsetConstants;
import app.common.CloseableUtil;
import app.util.HashUtils;
import app.text.StringUtils;
import app.util2.AppUtils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CursorStreamWriter extends Lambda implements Function1 {
    public final TableInfo table;
    public final String selection;
    public final List args;
    /**
     * Names of the columns to export. Each must match a column of table, and the output follows
     * the table's column order, not this set's.
     */
    public final Set columnNames;
    /**
     * Passed to buildOrderBy once, and the resulting clause serves both the main query and every
     * chunk query, so both see rows in the same order.
     */
    public final OrderTerm rowKey;
    public final CancellationSignal cancellationSignal;
    public final OutputStream output;
    /**
     * Handed to ExportOutputStream together with the byte counter; it is not called directly here.
     */
    public final Function1 progress;
    /**
     * Only its name is used, as the message of the IllegalStateException raised when a row or
     * chunk no longer matches what the main cursor reported.
     */
    public final LockedDatabase queryInfo;

    public CursorStreamWriter(TableInfo table, String selection, List args, Set columnNames,
                              OrderTerm rowKey, CancellationSignal cancellationSignal, OutputStream output,
                              Function1 progress, LockedDatabase queryInfo) {
        super(1);
        this.table = table;
        this.selection = selection;
        this.args = args;
        this.columnNames = columnNames;
        this.rowKey = rowKey;
        this.cancellationSignal = cancellationSignal;
        this.output = output;
        this.progress = progress;
        this.queryInfo = queryInfo;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            SQLiteDatabase database = (SQLiteDatabase) obj;
            Intrinsics.checkNotNullParameter(database, "");
            SqliteQueries queryBuilder = LockedDatabase.queryBuilder;
            String selection = this.selection;
            List args = this.args;
            TableInfo table = this.table;
            Pair where = SqliteQueries.buildSelection(table, selection, args);
            List columns = table.columns;
            ArrayList selected = new ArrayList();
            Iterator iterator = columns.iterator();
            Set names;
            while (true) {
                boolean hasNext = iterator.hasNext();
                names = this.columnNames;
                if (!hasNext) {
                    break;
                }
                Object next = iterator.next();
                if (names.contains(((ColumnInfo) next).name)) {
                    selected.add(next);
                }
            }
            // Every name must have matched a column: with 3 names and only 2 matches the sizes
            // differ and an IllegalArgumentException follows. An empty set is rejected as well.
            if (selected.isEmpty() || selected.size() != names.size()) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            SqliteQueries queryBuilderCopy = LockedDatabase.queryBuilder;
            String orderBy = SqliteQueries.buildOrderBy(table, this.rowKey);
            String suffix = where.component1() + orderBy;
            String[] whereArgs = (String[]) where.component2();
            String queryName = this.queryInfo.name;
            Intrinsics.checkNotNullParameter(suffix, "suffix");
            CancellationSignal cancellationSignal = this.cancellationSignal;
            Intrinsics.checkNotNullParameter(cancellationSignal, "signal");
            OutputStream output = this.output;
            Intrinsics.checkNotNullParameter(output, "output");
            Function1 progress = this.progress;
            Intrinsics.checkNotNullParameter(progress, "progress");
            // Spreads a 64 KiB budget across the columns, clamps it to 64..16384 bytes and rounds
            // down to an even count so UTF-16 code units are not split between chunks. Example: 10
            // columns give 6553, rounded to 6552; 3 columns give 21845, clamped to 16384; 2000
            // columns give 32, raised to 64.
            int chunkSize = (CloseableUtil.coerceIn(65536 / selected.size(), 64, 16384) / 2) * 2;
            // SQLite reports the text encoding as UTF-8, UTF-16le or UTF-16be. Text chunks read as
            // raw bytes below are decoded according to it.
            Cursor encodingCursor = database.rawQuery("PRAGMA encoding", null, cancellationSignal);
            String encoding;
            try {
                encodingCursor.moveToFirst();
                encoding = encodingCursor.getString(0);
            } catch (Throwable error) {
                CloseableUtil.closeFinally(encodingCursor, error);
                throw error;
            }
            CloseableUtil.closeFinally(encodingCursor, null);
            Ref.LongRef longRef = new Ref.LongRef();
            // The header, the rows and the chunks all go through this buffer. It is flushed only
            // after the last row, and not when an exception escapes.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                    new ExportOutputStream(cancellationSignal, output, longRef, progress),
                    65536);
            String fromClause = HashUtils.concat(" FROM ", SqliteQueries.quoteName(table.name), suffix);
            String columnList = ListUtils.joinToString(selected, ",", null, null, new CsvColumnTerm(chunkSize), 30);
            bufferedOutputStream.write(new byte[]{});
            int index = 0;
            for (Object object : selected) {
                int nextIndex = index + 1;
                // This fires only if the int counter overflows into negative values.
                if (index < 0) {
                    ArrayUtils.throwIndexOverflow();
                    throw null;
                }
                ColumnInfo columnInfo = (ColumnInfo) object;
                // Fields are separated by a comma (byte 44), and each header name is wrapped in
                // double quotes (byte 34), with inner quotes doubled by writeQuoted.
                if (index > 0) {
                    bufferedOutputStream.write(44);
                }
                String name = columnInfo.name;
                bufferedOutputStream.write(34);
                byte[] bytes = name.getBytes(CharsetConstants.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                writeQuoted(bufferedOutputStream, bytes);
                bufferedOutputStream.write(34);
                index = nextIndex;
            }
            // The header and every row end with CR LF.
            bufferedOutputStream.write(new byte[]{13, 10});
            // Only the first chunk of each value arrives with this cursor. rowIndex counts the
            // rows finished so far and becomes the OFFSET of the chunk queries for the current
            // row.
            Cursor cursor = database.rawQuery("SELECT " + columnList + fromClause, whereArgs, cancellationSignal);
            long rowIndex = 0;
            try {
                while (cursor.moveToNext()) {
                    cancellationSignal.throwIfCanceled();
                    Iterator columnIterator = selected.iterator();
                    int columnIndex = 0;
                    while (true) {
                        if (!columnIterator.hasNext()) {
                            bufferedOutputStream.write(new byte[]{13, 10});
                            rowIndex++;
                            break;
                        }
                        Object nextColumn = columnIterator.next();
                        int nextColumnIndex = columnIndex + 1;
                        if (columnIndex < 0) {
                            ArrayUtils.throwIndexOverflow();
                            throw null;
                        }
                        ColumnInfo column = (ColumnInfo) nextColumn;
                        if (columnIndex > 0) {
                            bufferedOutputStream.write(44);
                        }
                        // Each value holds a type tag, the byte length, ':' and the hex of the first chunk.
                        String value = cursor.getString(columnIndex);
                        Intrinsics.checkNotNull(value);
                        char firstChar = StringUtils.firstChar(value);
                        int separator = StringUtils.indexOf(value, ':', 0, 6);
                        String lengthText = value.substring(1, separator);
                        Intrinsics.checkNotNullExpressionValue(lengthText, "substring(...)");
                        // Example: for b3:0A0B0C the tag is b, lengthText is 3 and hexChunk
                        // becomes 0A0B0C. valueLength is a byte count, so the chunking below runs
                        // over bytes, not characters.
                        long valueLength = Long.parseLong(lengthText);
                        // Only text values are wrapped in quotes. BLOBs are written as bare hex
                        // digits, and values with any other tag are written unquoted.
                        if (firstChar == 't') {
                            bufferedOutputStream.write(34);
                        }
                        if (firstChar == 'b') {
                            byte[] prefix = "".getBytes(CharsetConstants.ISO_8859_1);
                            Intrinsics.checkNotNullExpressionValue(prefix, "getBytes(...)");
                            bufferedOutputStream.write(prefix);
                        }
                        String hexChunk = value.substring(separator + 1);
                        Intrinsics.checkNotNullExpressionValue(hexChunk, "substring(...)");
                        long position = 0;
                        String pendingSurrogate = "";
                        // A zero-length value skips this loop, which leaves empty quotes for text
                        // and an empty field otherwise.
                        while (position < valueLength) {
                            cancellationSignal.throwIfCanceled();
                            if (position > 0) {
                                // Later chunks re-run the selection for the same row. The CAST to
                                // BLOB makes substr count bytes, and 1 + position turns the
                                // 0-based position into SQLite's 1-based index. Example: a
                                // 40000-byte value with chunkSize 16384 is read at positions 0,
                                // 16384 and 32768, and the last chunk is 7232 bytes.
                                Cursor chunkCursor = database.rawQuery("SELECT hex(substr(CAST(" + SqliteQueries.quoteName(column.name) + " AS BLOB)," + (1 + position) + "," + chunkSize + "))" + fromClause + " LIMIT 1 OFFSET " + rowIndex, whereArgs, cancellationSignal);
                                try {
                                    if (!chunkCursor.moveToFirst()) {
                                        // No row at this offset means rows were removed or
                                        // reordered after the main cursor read the row.
                                        throw new IllegalStateException(queryName.toString());
                                    }
                                    hexChunk = chunkCursor.getString(0);
                                } catch (Throwable error) {
                                    CloseableUtil.closeFinally(chunkCursor, error);
                                    throw error;
                                }
                                CloseableUtil.closeFinally(chunkCursor, null);
                                Intrinsics.checkNotNullExpressionValue(hexChunk, "use(...)");
                            }
                            int count = (int) Math.min(chunkSize, valueLength - position);
                            // The hex text must hold exactly two digits per expected byte. Any
                            // other length means the value changed between queries.
                            if (hexChunk.length() != count * 2) {
                                throw new IllegalStateException(queryName.toString());
                            }
                            if (firstChar == 'b') {
                                // BLOB chunks are copied as their hex digits without decoding.
                                byte[] hexBytes = hexChunk.getBytes(CharsetConstants.ISO_8859_1);
                                Intrinsics.checkNotNullExpressionValue(hexBytes, "getBytes(...)");
                                bufferedOutputStream.write(hexBytes);
                            } else {
                                byte[] chunkBytes = new byte[count];
                                for (int i = 0; i < count; i++) {
                                    // Two hex digits form one byte, high nibble first.
                                    chunkBytes[i] = (byte) (AppUtils.hexDigitValue(hexChunk.charAt(i * 2)) << 4 | AppUtils.hexDigitValue(hexChunk.charAt((i * 2) + 1)));
                                }
                                if (!Intrinsics.areEqual(encoding, "UTF-8")) {
                                    // A UTF-16 chunk must contain whole 2-byte code units. Because
                                    // chunkSize is even, only the final chunk of a value can be
                                    // odd here.
                                    if (count % 2 != 0) {
                                        throw new IllegalStateException(queryName.toString());
                                    }
                                    int charCount = count / 2;
                                    char[] chars = new char[charCount];
                                    for (int i = 0; i < charCount; i++) {
                                        int first = chunkBytes[i * 2] & 0xff;
                                        int second = chunkBytes[(i * 2) + 1] & 0xff;
                                        // UTF-16le puts the low byte first; any other non-UTF-8
                                        // encoding is read big-endian.
                                        chars[i] = (char) (Intrinsics.areEqual(encoding, "UTF-16le") ? (second << 8) | first : (first << 8) | second);
                                    }
                                    String decoded = pendingSurrogate + new String(chars);
                                    // Only a chunk that is followed by another can end in the
                                    // middle of a surrogate pair, so nothing is held back on the
                                    // last chunk.
                                    if (position + count < valueLength) {
                                        Intrinsics.checkNotNullParameter(decoded, "<this>");
                                        Character lastCharOrNull = decoded.length() == 0 ? null : Character.valueOf(decoded.charAt(decoded.length() - 1));
                                        // A trailing high surrogate is carried over to the next chunk.
                                        if (lastCharOrNull != null && Character.isHighSurrogate(lastCharOrNull.charValue())) {
                                            pendingSurrogate = StringUtils.takeLast(1, decoded);
                                        } else {
                                            pendingSurrogate = "";
                                        }
                                    } else {
                                        pendingSurrogate = "";
                                    }
                                    if (pendingSurrogate.length() > 0) {
                                        // The held-back high surrogate is removed here and
                                        // prepended to the next chunk's text. A pair split across
                                        // two chunks is then encoded to UTF-8 together rather than
                                        // each half on its own.
                                        decoded = StringUtils.dropLast(1, decoded);
                                    }
                                    // Converts the UTF-16 text to UTF-8, so the CSV bytes are
                                    // UTF-8 whatever the database encoding is.
                                    chunkBytes = decoded.getBytes(CharsetConstants.UTF_8);
                                    Intrinsics.checkNotNullExpressionValue(chunkBytes, "getBytes(...)");
                                }
                                if (firstChar == 't') {
                                    writeQuoted(bufferedOutputStream, chunkBytes);
                                } else {
                                    bufferedOutputStream.write(chunkBytes);
                                }
                            }
                            position += count;
                        }
                        if (firstChar == 't') {
                            bufferedOutputStream.write(34);
                        }
                        columnIndex = nextColumnIndex;
                    }
                }
            } catch (Throwable error) {
                CloseableUtil.closeFinally(cursor, error);
                throw error;
            }
            CloseableUtil.closeFinally(cursor, null);
            // This check runs once more after the cursor is drained, so a cancel that arrives
            // during the last row is not followed by a flush.
            cancellationSignal.throwIfCanceled();
            bufferedOutputStream.flush();
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked stream exceptions without declaring them on invoke.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Writes text bytes inside a CSV quoted field: each double quote is doubled. */
    static void writeQuoted(OutputStream out, byte[] bytes) throws java.io.IOException {
        int start = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '"') {
                // Writes the run up to and including the quote, then one more quote, so a"b
                // becomes a""b.
                out.write(bytes, start, i + 1 - start);
                out.write('"');
                start = i + 1;
            }
        }
        // Writes the tail after the last quote, or the whole array when it contains no quote. An
        // empty array writes zero bytes.
        out.write(bytes, start, bytes.length - start);
    }
}
