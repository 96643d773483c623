/*
 * Leaf MediaEntry that carries an owner text, a depth and a SqliteTableState and is never
 * expandable. The owner is its title, its path comes from UiHelpers.buildPageKey, and equality
 * covers all three fields.
 */
package app.ui;

import app.util.HashUtils;
import app.util.Intrinsics;

public final class SqliteInfoNode implements MediaEntry {
    public final String owner;
    public final int depth;
    public final SqliteTableState state;

    public SqliteInfoNode(String owner, int depth, SqliteTableState state) {
        this.owner = owner;
        this.depth = depth;
        this.state = state;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SqliteInfoNode)) {
            return false;
        }
        SqliteInfoNode other = (SqliteInfoNode) obj;
        return Intrinsics.areEqual(this.owner, other.owner) && this.depth == other.depth && Intrinsics.areEqual(this.state, other.state);
    }

    @Override // app.ui.MediaEntry
    public final int getDepth() {
        return this.depth;
    }

    @Override // app.ui.MediaEntry
    public final SqliteTableState getEntry() {
        return this.state;
    }

    @Override // app.ui.MediaEntry
    public final String getKey() {
        // The key is the path from UiHelpers.buildPageKey plus "/info", so this node's key always
        // differs from its own path.
        return HashUtils.concat(UiHelpers.buildPageKey(this), "/info");
    }

    @Override // app.ui.MediaEntry
    public final String getPath() {
        return UiHelpers.buildPageKey(this);
    }

    @Override // app.ui.MediaEntry
    public final String getTitle() {
        return this.owner;
    }

    @Override
    public final int hashCode() {
        // Combines depth and owner's hash through HashUtils.mixInt, then adds the state's hash.
        // hashCode is called directly on owner and state, so both must be non-null here.
        return this.state.hashCode() + HashUtils.mixInt(this.depth, this.owner.hashCode() * 31, 31);
    }

    @Override // app.ui.MediaEntry
    public final boolean isExpandable() {
        return false;
    }

    @Override
    public final String toString() {
        return "SqliteInfoNode(owner=" + this.owner + ", depth=" + this.depth + ", state=" + this.state + ")";
    }
}
