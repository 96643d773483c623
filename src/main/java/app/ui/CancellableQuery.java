/*
 * Wraps one paged table query as a function of a CancellationSignal: invoke reads the table,
 * filters and sort from the stored SqliteTableState, adds the stored order and row limit, and runs
 * the resulting PagedRowQuery through LockedDatabase.withDatabase.
 */
package app.ui;

import android.os.CancellationSignal;

import java.util.List;

import app.database.LockedDatabase;
import app.database.PagedRowQuery;
import app.database.TableInfo;

public final class CancellableQuery extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int limit;
    public final LockedDatabase repository;
    public final SqliteTableState params;
    public final String orderBy;

    public CancellableQuery(LockedDatabase repository, SqliteTableState params, int limit, String orderBy) {
        super(1);
        this.repository = repository;
        this.params = params;
        this.limit = limit;
        this.orderBy = orderBy;
    }

    @Override
    public final Object invoke(Object p0) {
        CancellationSignal sig = (CancellationSignal) p0;
        T2.i.e("it", sig);
        SqliteTableState hs = params;
        LockedDatabase dataRepository = repository;
        TableInfo table = hs.table;
        T2.i.e("table", table);
        List q = hs.filters;
        T2.i.e("filters", q);
        // The same signal goes both to withDatabase and into the query, so cancelling it reaches
        // both.
        return dataRepository.withDatabase(sig, new PagedRowQuery(table, orderBy, q, hs.sort, limit, sig));
    }
}
