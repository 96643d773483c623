/*
 * Immutable tree item holding a query's id and text, status flags, elapsed seconds, error and
 * table state under an owner and depth. It is always a leaf, its equality and hash cover all nine
 * fields, and its key is built from the owner alone.
 */
package app.ui;

public final class SqliteQueryNode implements TreeItem {
    public final String owner;
    public final int depth;
    public final String id;
    public final String sql;
    public final boolean expanded;
    public final boolean running;
    public final long elapsedSeconds;
    public final String error;
    public final SqliteTableState state;

    public SqliteQueryNode(String owner, int depth, String id, String sql, boolean expanded, boolean running,
            long elapsedSeconds, String error, SqliteTableState state) {
        // id and sql are passed to T2.i.e but owner is not, while equals and hashCode call
        // owner.equals and owner.hashCode, so a null owner throws NullPointerException there.
        T2.i.e("id", id);
        T2.i.e("sql", sql);
        this.owner = owner;
        this.depth = depth;
        this.id = id;
        this.sql = sql;
        this.expanded = expanded;
        this.running = running;
        this.elapsedSeconds = elapsedSeconds;
        this.error = error;
        this.state = state;
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SqliteQueryNode)) {
            return false;
        }
        SqliteQueryNode sqliteQueryNode = (SqliteQueryNode) obj;
        // Fields are compared in declaration order and the first difference returns false;
        // elapsedSeconds uses ==, while error and state, which may be null, go through T2.i.a.
        if (!this.owner.equals(sqliteQueryNode.owner)) {
            return false;
        }
        int i = this.depth;
        int i2 = sqliteQueryNode.depth;
        if (i != i2) {
            return false;
        }
        if (!T2.i.a(this.id, sqliteQueryNode.id)) {
            return false;
        }
        if (!T2.i.a(this.sql, sqliteQueryNode.sql)) {
            return false;
        }
        if (this.expanded == sqliteQueryNode.expanded && this.running == sqliteQueryNode.running && this.elapsedSeconds == sqliteQueryNode.elapsedSeconds && T2.i.a(this.error, sqliteQueryNode.error) && T2.i.a(this.state, sqliteQueryNode.state)) {
            return true;
        }
        return false;
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final String getKey() {
        // The key depends only on owner and the fixed "/sqlite-query" suffix, so two nodes under
        // one owner with different ids or SQL share a key.
        return S4.x_2.k(new StringBuilder(), this.owner, "/sqlite-query");
    }

    @Override
    public final int hashCode() {
        int ownerHash = this.owner.hashCode() * 31;
        int iCombineInt = A.d_2.a(this.depth, ownerHash, 31);
        int idHash = S4.x_2.c(this.id, iCombineInt, 31);
        // Fields are folded in with the factor 31 through the A.d_2 and S4.x_2 helpers, in the
        // same order equals compares them, so nodes that are equal get equal hashes.
        int iCombineLong = A.d_2.d(A.d_2.e(A.d_2.e(S4.x_2.c(this.sql, idHash, 31), 31, this.expanded), 31, this.running), 31, this.elapsedSeconds);
        String str2 = this.error;
        // A null error or state contributes 0 instead of throwing.
        int i2 = (iCombineLong + (str2 == null ? 0 : str2.hashCode())) * 31;
        SqliteTableState sqliteTableState = this.state;
        return i2 + (sqliteTableState != null ? sqliteTableState.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SqliteQueryNode(owner=");
        sb.append(this.owner);
        sb.append(", depth=");
        sb.append(this.depth);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", sql=");
        sb.append(this.sql);
        sb.append(", expanded=");
        sb.append(this.expanded);
        sb.append(", running=");
        sb.append(this.running);
        sb.append(", elapsedSeconds=");
        sb.append(this.elapsedSeconds);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(")");
        return sb.toString();
    }
}
