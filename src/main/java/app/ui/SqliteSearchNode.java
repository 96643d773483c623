/*
 * Immutable tree row describing a SQLite search under an owner node: its query, match count, scan
 * state, failure count and optional table. It is always a leaf. Its key depends only on the owner,
 * so two nodes for the same owner share a key yet compare unequal whenever the count, scan state
 * or any other field changes.
 */
package app.ui;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SqliteSearchNode implements TreeItem {
    public final int depth;
    public final int failures;
    public final long matches;
    public final String owner;
    public final String query;
    public final boolean scanning;
    public final String table;

    /**
     * Only query is checked non-null. owner is not checked, but equals and hashCode dereference
     * it, so a null owner fails there. table may be null.
     */
    public SqliteSearchNode(String str, int i, String str2, long j, boolean z, int i2, String str3) {
        Intrinsics.checkNotNullParameter(str2, "query");
        this.owner = str;
        this.depth = i;
        this.query = str2;
        this.matches = j;
        this.scanning = z;
        this.failures = i2;
        this.table = str3;
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final String getKey() {
        // The key is built by HashUtils.append from owner and "/sqlite-search", independent of
        // query and counts.
        return HashUtils.append(new StringBuilder(), this.owner, "/sqlite-search");
    }

    @Override
    public final boolean isExpandable() {
        // Always false, so this row never shows children.
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SqliteSearchNode)) {
            return false;
        }
        SqliteSearchNode sqliteSearchNode = (SqliteSearchNode) obj;
        if (!this.owner.equals(sqliteSearchNode.owner)) {
            return false;
        }
        if (this.depth != sqliteSearchNode.depth) {
            return false;
        }
        if (!Intrinsics.areEqual(this.query, sqliteSearchNode.query)) {
            return false;
        }
        if (this.matches != sqliteSearchNode.matches) {
            return false;
        }
        if (this.scanning != sqliteSearchNode.scanning) {
            return false;
        }
        if (this.failures != sqliteSearchNode.failures) {
            return false;
        }
        if (!Intrinsics.areEqual(this.table, sqliteSearchNode.table)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields into a running hash with multiplier 31 in declaration order: owner,
        // depth, query, matches, scanning and failures. Finally it adds table's hash, or 0 when
        // table is null, covering every field equals compares.
        int iHashCode = this.owner.hashCode() * 31;
        int iMixInt = HashUtils.mixInt(this.depth, iHashCode, 31);
        int iMixBoolean = HashUtils.combineBoolean(HashUtils.mixLong(HashUtils.combineHash(this.query, iMixInt, 31), 31, this.matches), 31, this.scanning);
        int iMixInt2 = HashUtils.mixInt(this.failures, iMixBoolean, 31);
        String str = this.table;
        return iMixInt2 + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SqliteSearchNode(owner=");
        sb.append(this.owner);
        sb.append(", depth=");
        sb.append(this.depth);
        sb.append(", query=");
        sb.append(this.query);
        sb.append(", matches=");
        sb.append(this.matches);
        sb.append(", scanning=");
        sb.append(this.scanning);
        sb.append(", failures=");
        sb.append(this.failures);
        sb.append(", table=");
        return HashUtils.append(sb, this.table, ")");
    }
}
