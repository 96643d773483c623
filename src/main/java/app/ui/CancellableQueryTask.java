/*
 * Wraps a blob range query as a one-argument function that takes the CancellationSignal to run
 * under. Each call reads the table, filters and sort from the current table state of the cursor
 * holder. It then builds a BlobRangeQuery from those values and the fixed paging fields, runs it
 * through the locked database with the same signal, and returns its result as a byte array.
 */
package app.ui;

import android.os.CancellationSignal;

import java.util.List;

import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.database.BlobRangeQuery;
import app.database.LockedDatabase;
import app.database.TableInfo;

public final class CancellableQueryTask extends Lambda implements Function1 {
    public final int flags;
    public final SqliteDataNode cursorHolder;
    public final LockedDatabase queryRunner;
    public final long limit;
    public final int offset;
    public final String query;
    public final int sortMode;
    public final long timeout;

    public CancellableQueryTask(LockedDatabase lockedDatabase, SqliteDataNode sqliteDataNode, int i, int i2, long j, int i3, long j2, String str) {
        super(1);
        this.queryRunner = lockedDatabase;
        this.cursorHolder = sqliteDataNode;
        this.flags = i;
        this.offset = i2;
        this.limit = j;
        this.sortMode = i3;
        this.timeout = j2;
        this.query = str;
    }

    @Override
    public final Object invoke(Object obj) {
        CancellationSignal cancellationSignal = (CancellationSignal) obj;
        Intrinsics.checkNotNullParameter("it", cancellationSignal);
        // State is read on each invoke, not captured in the constructor, so the latest filters and
        // sort apply.
        SqliteTableState sqliteTableState = this.cursorHolder.state;
        TableInfo tableInfo = sqliteTableState.table;
        Intrinsics.checkNotNullParameter("table", tableInfo);
        List list = sqliteTableState.filters;
        Intrinsics.checkNotNullParameter("filters", list);
        // The argument order here (flags, limit, sortMode, timeout, offset) differs from the
        // constructor's order, so check positions when editing either one.
        return (byte[]) this.queryRunner.withDatabase(cancellationSignal, new BlobRangeQuery(tableInfo, this.query, list, this.flags, this.limit, this.sortMode, this.timeout, this.offset, sqliteTableState.sort, cancellationSignal));
    }
}
