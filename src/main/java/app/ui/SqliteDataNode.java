/*
 * MediaEntry leaf for a SqliteTableState: never expandable, it returns the state as its entry,
 * owner as title and the stored depth, and takes both path and key from UiHelpers.buildPageKey,
 * the key adding /data through HashUtils.concat.
 */
package app.ui;

import app.util.HashUtils;

public final class SqliteDataNode implements MediaEntry {

    public final String owner;

    public final int depth;

    public final SqliteTableState state;

    public SqliteDataNode(String str, int i, SqliteTableState sqliteTableState) {
        // Only state passes through T2.i.e; owner is stored as given, and a null owner makes
        // hashCode throw NullPointerException.
        T2.i.e("state", sqliteTableState);
        this.owner = str;
        this.depth = i;
        this.state = sqliteTableState;
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }

    @Override
    public final SqliteTableState getEntry() {
        return this.state;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SqliteDataNode)) {
            return false;
        }
        SqliteDataNode sqliteDataNode = (SqliteDataNode) obj;
        return T2.i.a(this.owner, sqliteDataNode.owner) && this.depth == sqliteDataNode.depth && T2.i.a(this.state, sqliteDataNode.state);
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final String getKey() {
        return HashUtils.concat(UiHelpers.buildPageKey(this), "/data");
    }

    @Override
    public final String getPath() {
        return UiHelpers.buildPageKey(this);
    }

    @Override
    public final String getTitle() {
        return this.owner;
    }

    public final int hashCode() {
        // Hash is state's hash plus owner and depth folded through HashUtils.mixInt with 31, so
        // equal nodes hash alike.
        return this.state.hashCode() + HashUtils.mixInt(this.depth, this.owner.hashCode() * 31, 31);
    }

    public final String toString() {
        return "SqliteDataNode(owner=" + this.owner + ", depth=" + this.depth + ", state=" + this.state + ")";
    }
}
