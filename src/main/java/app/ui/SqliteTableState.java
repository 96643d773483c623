/*
 * Snapshot of one SQLite table view with only final fields; the short constructor builds a fresh
 * one and copy produces changed ones. Paging data is held in pages, pending and errors together
 * with end and loadedThrough. pageSize derives the rows per page from the table's column count.
 * equals, hashCode and toString cover all seventeen fields, so two snapshots are equal only when
 * every field matches.
 */
package app.ui;

import app.database.OrderTerm;
import app.database.SqliteQueries;
import app.database.TableInfo;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One open SQLite table: the table, the browse query and the SQL being run, sort and filters,
 * the loaded pages with their pending offsets and errors, and the scroll positions of the rows
 * and of the column list.
 */
public final class SqliteTableState {

    public final TableInfo table;
    public final String query;
    public final String execution;
    public final OrderTerm sort;
    public final List filters;
    public final boolean expanded;
    public final boolean properties;
    public final int tab;
    public final Long count;
    public final boolean counting;
    public final Map pages;
    public final Set pending;
    public final Map errors;
    /**
     * Nullable; a fresh state starts with null here and 0 in loadedThrough.
     */
    public final Integer end;
    public final int loadedThrough;
    /**
     * hashCode dereferences both scroll offsets, so neither may be null.
     */
    public final Offset viewport;
    public final Offset columnsViewport;

    /**
     * Stores every argument as given. table, filters, pages, pending, errors, viewport and
     * columnsViewport must be non-null because hashCode calls their hashCode directly.
     */
    public SqliteTableState(TableInfo table, String query, String execution, OrderTerm sort, List filters,
            boolean expanded, boolean properties, int tab, Long count, boolean counting, Map pages, Set pending,
            Map errors, Integer end, int loadedThrough, Offset viewport, Offset columnsViewport) {
        this.table = table;
        this.query = query;
        this.execution = execution;
        this.sort = sort;
        this.filters = filters;
        this.expanded = expanded;
        this.properties = properties;
        this.tab = tab;
        this.count = count;
        this.counting = counting;
        this.pages = pages;
        this.pending = pending;
        this.errors = errors;
        this.end = end;
        this.loadedThrough = loadedThrough;
        this.viewport = viewport;
        this.columnsViewport = columnsViewport;
    }

    /** Creates a fresh state; bits of mask select the default for the matching argument. */
    public SqliteTableState(TableInfo table, String query, String execution, boolean expanded, Long count, int mask) {
        // Mask value 2 clears query, 4 clears execution, 0x20 forces expanded false and 0x100
        // clears count; counting is true only when 0x200 is set. Example: mask 0x106 gives a null
        // query, execution and count, keeps expanded, and sets counting false. Sort, filters, tab
        // and the paging data always start empty, null or zero.
        this(table,
                (mask & 2) != 0 ? null : query,
                (mask & 4) != 0 ? null : execution,
                null,
                Collections.emptyList(),
                (mask & 0x20) != 0 ? false : expanded,
                false,
                0,
                (mask & 0x100) != 0 ? null : count,
                (mask & 0x200) != 0,
                Collections.emptyMap(),
                Collections.emptySet(),
                Collections.emptyMap(),
                null,
                0,
                new Offset(0.0F, 0.0F, 7),
                new Offset(0.0F, 0.0F, 7));
    }

    /** Copies state; each set bit of mask keeps the state's own value instead of the argument. */
    public static SqliteTableState copy(SqliteTableState state, TableInfo table, String query, OrderTerm sort,
            ArrayList filters, boolean expanded, boolean properties, int tab, Long count, boolean counting, Map pages,
            Set pending, Map errors, Integer end, int loadedThrough, Offset viewport, int mask) {
        // Bits run from 1 (table) to 0x8000 (viewport) in parameter order, and 4 is never read.
        // execution and columnsViewport always come from state, so copy cannot change them.
        // Example: a mask with every bit except 0x80 set replaces only tab.
        TableInfo newTable = (mask & 1) != 0 ? state.table : table;
        String newQuery = (mask & 2) != 0 ? state.query : query;
        String newExecution = state.execution;
        OrderTerm newSort = (mask & 8) != 0 ? state.sort : sort;
        List newFilters = (mask & 0x10) != 0 ? state.filters : filters;
        boolean newExpanded = (mask & 0x20) != 0 ? state.expanded : expanded;
        boolean newProperties = (mask & 0x40) != 0 ? state.properties : properties;
        int newTab = (mask & 0x80) != 0 ? state.tab : tab;
        Long newCount = (mask & 0x100) != 0 ? state.count : count;
        boolean newCounting = (mask & 0x200) != 0 ? state.counting : counting;
        Map newPages = (mask & 0x400) != 0 ? state.pages : pages;
        Set newPending = (mask & 0x800) != 0 ? state.pending : pending;
        Map newErrors = (mask & 0x1000) != 0 ? state.errors : errors;
        Integer newEnd = (mask & 0x2000) != 0 ? state.end : end;
        int newLoadedThrough = (mask & 0x4000) != 0 ? state.loadedThrough : loadedThrough;
        Offset newViewport = (mask & 0x8000) != 0 ? state.viewport : viewport;
        Offset newColumnsViewport = state.columnsViewport;
        return new SqliteTableState(newTable, newQuery, newExecution, newSort, newFilters, newExpanded,
                newProperties, newTab, newCount, newCounting, newPages, newPending, newErrors, newEnd,
                newLoadedThrough, newViewport, newColumnsViewport);
    }

    /** Rows per page: 4096 cells divided by the column count, kept between 1 and 100. */
    public final int pageSize() {
        // Worked values: 5 columns give 4096/5 = 819, capped to 100; 50 columns give 81; 5000
        // columns give 0, raised to 1; no columns divide by 1 and end at 100.
        TableInfo table = this.table;
        int size = table.columns.size();
        return RangesKt.coerceIn(4096 / (size < 1 ? 1 : size), 1, 100);
    }

    @Override
    public final boolean equals(Object o) {
        // Objects are compared with areEqual, which accepts nulls, and primitives with !=; the
        // order only decides which mismatch is found first.
        if (this == o) {
            return true;
        }
        if (!(o instanceof SqliteTableState)) {
            return false;
        }
        SqliteTableState other = (SqliteTableState) o;
        if (!Intrinsics.areEqual(table, other.table)) {
            return false;
        }
        if (!Intrinsics.areEqual(query, other.query)) {
            return false;
        }
        if (!Intrinsics.areEqual(execution, other.execution)) {
            return false;
        }
        if (!Intrinsics.areEqual(sort, other.sort)) {
            return false;
        }
        if (!Intrinsics.areEqual(filters, other.filters)) {
            return false;
        }
        if (expanded != other.expanded) {
            return false;
        }
        if (properties != other.properties) {
            return false;
        }
        if (tab != other.tab) {
            return false;
        }
        if (!Intrinsics.areEqual(count, other.count)) {
            return false;
        }
        if (counting != other.counting) {
            return false;
        }
        if (!Intrinsics.areEqual(pages, other.pages)) {
            return false;
        }
        if (!Intrinsics.areEqual(pending, other.pending)) {
            return false;
        }
        if (!Intrinsics.areEqual(errors, other.errors)) {
            return false;
        }
        if (!Intrinsics.areEqual(end, other.end)) {
            return false;
        }
        if (loadedThrough != other.loadedThrough) {
            return false;
        }
        if (!Intrinsics.areEqual(viewport, other.viewport)) {
            return false;
        }
        if (!Intrinsics.areEqual(columnsViewport, other.columnsViewport)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step adds one field's hash to the running value and multiplies by 31. The nullable
        // query, execution, sort, count and end add 0 when null, while the other object fields are
        // dereferenced directly.
        int hash = table.hashCode() * 31;
        hash = (hash + (query == null ? 0 : query.hashCode())) * 31;
        hash = (hash + (execution == null ? 0 : execution.hashCode())) * 31;
        hash = (hash + (sort == null ? 0 : sort.hashCode())) * 31;
        hash = HashUtils.combineBoolean(HashUtils.combineBoolean((filters.hashCode() + hash) * 31, 31, expanded), 31, properties);
        hash = HashUtils.mixInt(tab, hash, 31);
        hash = HashUtils.combineBoolean((hash + (count == null ? 0 : count.hashCode())) * 31, 31, counting);
        hash = (pages.hashCode() + hash) * 31;
        hash = (pending.hashCode() + hash) * 31;
        hash = (errors.hashCode() + hash) * 31;
        hash = (hash + (end != null ? end.hashCode() : 0)) * 31;
        hash = HashUtils.mixInt(loadedThrough, hash, 31);
        hash = (viewport.hashCode() + hash) * 31;
        return columnsViewport.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Prints every field, including the full pages and errors maps, so the string grows with
        // the loaded data.
        return "SqliteTableState(table=" + table + ", query=" + query + ", execution=" + execution + ", sort=" + sort
                + ", filters=" + filters + ", expanded=" + expanded + ", properties=" + properties + ", tab=" + tab
                + ", count=" + count + ", counting=" + counting + ", pages=" + pages + ", pending=" + pending
                + ", errors=" + errors + ", end=" + end + ", loadedThrough=" + loadedThrough + ", viewport="
                + viewport + ", columnsViewport=" + columnsViewport + ")";
    }
}
