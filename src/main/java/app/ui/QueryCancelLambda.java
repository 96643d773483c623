/*
 * Runs a cancellable text-value query for one SQLite table view using a cancellation signal
 * supplied at call time. Table, filters and sort are read from the node's state on each call,
 * while offset, limit and text are fixed at construction.
 */
package app.ui;

import android.os.CancellationSignal;

import java.util.List;

import app.database.CursorValue;
import app.database.LockedDatabase;
import app.database.OrderTerm;
import app.database.TableInfo;
import app.database.TextValueQuery;

public final class QueryCancelLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LockedDatabase database;
    public final SqliteDataNode node;
    public final int offset;
    public final int limit;
    public final String text;

    public QueryCancelLambda(LockedDatabase lockedDatabase, SqliteDataNode sqliteDataNode, int i, int i2, String str) {
        super(1);
        this.database = lockedDatabase;
        this.node = sqliteDataNode;
        this.offset = i;
        this.limit = i2;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj) {
        CancellationSignal cancellationSignal = (CancellationSignal) obj;
        T2.i.e("it", cancellationSignal);
        SqliteTableState sqliteTableState = this.node.state;
        TableInfo table = sqliteTableState.table;
        T2.i.e("table", table);
        List filters = sqliteTableState.filters;
        T2.i.e("filters", filters);
        OrderTerm order = sqliteTableState.sort;
        // The same signal goes to withDatabase and into the query, and the result is cast to
        // CursorValue, so any other return type fails with ClassCastException.
        return (CursorValue) this.database.withDatabase(cancellationSignal, new TextValueQuery(table, this.text, filters, this.limit, order, this.offset, cancellationSignal));
    }
}
