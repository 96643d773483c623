/*
 * A row in a tree list at fixed depth 1 that pairs a saved backup favorite with an optional saved
 * connection and three display flags. Its key is derived from the favorite's id alone, while
 * equals and hashCode cover all five fields. Two nodes for the same favorite therefore share a key
 * but compare unequal when any flag or the connection differs. List diffing can then treat them as
 * the same row with changed contents.
 */
package app.ui;

import app.util.HashUtils;

import app.dialog.BackupConfig;
import app.dialog.SavedConnection;

public final class FavoriteNode implements TreeItem {
    public final BackupConfig favorite;
    public final SavedConnection connection;
    public final boolean expanded;
    public final boolean connecting;
    public final boolean reordering;

    public FavoriteNode(BackupConfig favorite, SavedConnection connection, boolean expanded, boolean connecting, boolean reordering) {
        this.favorite = favorite;
        this.connection = connection;
        this.expanded = expanded;
        this.connecting = connecting;
        this.reordering = reordering;
    }

    @Override
    public final int getDepth() {
        return 1;
    }

    @Override
    public final String getKey() {
        // The key depends only on the favorite's id, so toggling expanded, connecting or
        // reordering keeps the row's identity stable.
        return HashUtils.concat("fav:", this.favorite.getId());
    }

    @Override
    public final boolean isExpandable() {
        // Expandability follows the reordering flag alone; expanded and connecting play no part
        // here.
        return this.reordering;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FavoriteNode)) {
            return false;
        }
        FavoriteNode favoriteNode = (FavoriteNode)o;
        if (!this.favorite.equals(favoriteNode.favorite)) {
            return false;
        }
        // The connection may be null; areEqual treats two nulls as equal and a null against a
        // non-null as unequal.
        if (!ktjvm.Intrinsics.areEqual(this.connection, favoriteNode.connection)) {
            return false;
        }
        if (this.expanded != favoriteNode.expanded) {
            return false;
        }
        if (this.connecting != favoriteNode.connecting) {
            return false;
        }
        return this.reordering == favoriteNode.reordering;
    }

    @Override
    public final int hashCode() {
        // Folds favorite, connection (0 when null), expanded and connecting through HashUtils with
        // multiplier 31, then adds reordering's hash, so every field compared in equals feeds the
        // result.
        final int e = HashUtils.combineBoolean(HashUtils.combineBoolean(HashUtils.mixInt(1, (this.favorite.hashCode() * 31 + ((this.connection == null) ? 0 : this.connection.hashCode())) * 31, 31), 31, this.expanded), 31, this.connecting);
        return Boolean.hashCode(this.reordering) + e;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("FavoriteNode(fav=");
        sb.append(this.favorite);
        sb.append(", conn=");
        sb.append(this.connection);
        // Depth is written as the literal 1, matching getDepth.
        sb.append(", depth=1, expanded=");
        sb.append(this.expanded);
        sb.append(", connecting=");
        sb.append(this.connecting);
        sb.append(", reordering=");
        sb.append(this.reordering);
        sb.append(")");
        return sb.toString();
    }
}
