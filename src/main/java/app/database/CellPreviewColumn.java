package app.database;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The select-list term of one column for a page of grid rows: the value encoded by
 * SqliteQueries.buildSortKey with its first TEXT_PREVIEW characters or BLOB_PREVIEW bytes (the whole
 * value is read on demand by TextValueQuery / BlobRangeQuery); with a search, prefixed by whether
 * the cell matches it.
 */
public final class CellPreviewColumn extends Lambda implements Function1 {
    public static final int TEXT_PREVIEW = 256;
    public static final int BLOB_PREVIEW = 32;
    public final String search;

    public CellPreviewColumn(String search) {
        super(1);
        this.search = search;
    }

    @Override
    public final Object invoke(Object obj) {
        return SqliteQueries.buildSortKey((ColumnInfo) obj, TEXT_PREVIEW, BLOB_PREVIEW, this.search);
    }
}
