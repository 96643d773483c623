/*
 * Leaf tree entry for an SQLite table, holding a name, a depth and a SqliteTableState. It never
 * expands, uses the name as its title and the state as its entry, and gets both its path and its
 * key from UiHelpers.buildPageKey. Equality and hash use all three fields.
 */
package app.ui;

public final class SqliteTableNode implements MediaEntry {
    public final String owner;
    public final int depth;
    public final SqliteTableState state;

    /**
     * The name argument is stored as owner.
     */
    public SqliteTableNode(String name, int depth, SqliteTableState state) {
        T2.i.e("owner", name);
        T2.i.e("state", state);
        this.owner = name;
        this.depth = depth;
        this.state = state;
    }

    @Override
    public final int hashCode() {
        // Combines owner, depth and state, the same fields equals compares.
        int result = this.owner.hashCode() * 31;
        int combined = A.d_2.a(this.depth, result, 31);
        return this.state.hashCode() + combined;
    }

    @Override
    public final boolean isExpandable() {
        // Always false, so this node never offers children.
        return false;
    }

    @Override
    public final SqliteTableState getEntry() {
        return this.state;
    }

    @Override
    public final String getTitle() {
        return this.owner;
    }

    @Override
    public final String getPath() {
        // Same value as getKey, since both call buildPageKey on this node.
        return UiHelpers.buildPageKey(this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SqliteTableNode)) {
            return false;
        }
        SqliteTableNode tableNode = (SqliteTableNode)obj;
        // The comparison order is owner, depth, then state.
        if (!T2.i.a(this.owner, tableNode.owner)) {
            return false;
        }
        if (this.depth != tableNode.depth) {
            return false;
        }
        if (!T2.i.a(this.state, tableNode.state)) {
            return false;
        }
        return true;
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final String getKey() {
        return UiHelpers.buildPageKey(this);
    }

    @Override
    public final String toString() {
            return "SqliteTableNode(owner=" + this.owner + ", depth=" + this.depth + ", state=" + this.state + ")";
    }
}
