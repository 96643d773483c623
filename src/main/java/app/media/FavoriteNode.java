/*
 * An immutable tree node at depth 1 for a saved favorite, carrying an optional live connection and
 * the expanded and connecting flags. Value equality covers all four fields, and the connection may
 * be null. Two nodes for the same favorite therefore differ when expansion or connecting state
 * changes, while getKey depends only on the favorite's id and stays stable across those changes.
 */
package app.media;

import app.dialog.SavedConnection;
import app.dialogs.ConnectionInfo;
import app.tasks.DialogHelper;

public final class FavoriteNode implements TreeNode {
    /**
     * May be null; equals and hashCode treat null as a value of its own.
     */
    public final SavedConnection connection;
    public final ConnectionInfo favorite;
    public final boolean connecting;
    public final boolean expanded;

    public FavoriteNode(ConnectionInfo connectionInfo, SavedConnection commandRequest, boolean expanded, boolean connecting) {
        this.favorite = connectionInfo;
        this.connection = commandRequest;
        this.expanded = expanded;
        this.connecting = connecting;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FavoriteNode)) {
            return false;
        }
        FavoriteNode favoriteNode = (FavoriteNode) obj;
        if (!this.favorite.equals(favoriteNode.favorite)) {
            return false;
        }
        SavedConnection commandRequest = this.connection;
        SavedConnection commandRequest2 = favoriteNode.connection;
        if (commandRequest != null ? !commandRequest.equals(commandRequest2) : commandRequest2 != null) {
            return false;
        }
        if (this.expanded != favoriteNode.expanded) {
            return false;
        }
        return this.connecting == favoriteNode.connecting;
    }

    @Override
    public final int getDepth() {
        return 1;
    }

    @Override
    public final String getKey() {
        // The key is built only from the "fav:" prefix and the favorite's id, so toggling the
        // flags or attaching a connection keeps the same key.
        return DialogHelper.concat("fav:", this.favorite.getId());
    }

    @Override
    public final int hashCode() {
        // The hash mixes the favorite, the connection (0 when null), a constant 1, expanded and
        // connecting, matching the fields that equals compares.
        int hashCode = this.favorite.hashCode() * 31;
        SavedConnection commandRequest = this.connection;
        return Boolean.hashCode(this.connecting) + DialogHelper.combineBoolean(DialogHelper.combineInt(1, ((commandRequest == null ? 0 : commandRequest.hashCode()) + hashCode) * 31, 31), 31, this.expanded);
    }

    @Override
    public final String toString() {
        return "FavoriteNode(fav=" + this.favorite + ", conn=" + this.connection + ", depth=1, expanded=" + this.expanded + ", connecting=" + this.connecting + ")";
    }
}
