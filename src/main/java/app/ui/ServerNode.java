/*
 * Represents a saved server connection as a depth-1, non-expandable item in a tree, with expanded,
 * connecting and info as display state. Its key depends only on the connection's login URI, so it
 * stays the same while that state changes. equals and hashCode, by contrast, compare all four
 * fields.
 */
package app.ui;

import app.dialog.SavedConnection;

public final class ServerNode implements TreeItem {
    public final SavedConnection connection;

    public final boolean expanded;

    public final boolean connecting;

    public final String info;

    public ServerNode(SavedConnection savedConnection, boolean expanded, boolean connecting, String info) {
        T2.i.e("conn", savedConnection);
        this.connection = savedConnection;
        this.expanded = expanded;
        this.connecting = connecting;
        this.info = info;
    }

    @Override // app.ui.TreeItem
    public final boolean isExpandable() {
        // Returns false whatever the expanded field holds.
        return false;
    }

    @Override // app.ui.TreeItem
    public final int getDepth() {
        return 1;
    }

    @Override // app.ui.TreeItem
    public final String getKey() {
        return "s:" + this.connection.getLoginUri();
    }

    @Override
    public final int hashCode() {
        int hashCode = this.connection.hashCode() * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. The fields
        // combine in the order connection, expanded, connecting, info with multiplier 31, and a
        // null info adds 0.
        int i = this.expanded ? 1231 : 1237;
        int i2 = this.connecting ? 1231 : 1237;
        String str = this.info;
        return ((((i + hashCode) * 31) + i2) * 31) + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerNode)) {
            return false;
        }
        ServerNode serverNode = (ServerNode) obj;
        return T2.i.a(this.connection, serverNode.connection) && this.expanded == serverNode.expanded && this.connecting == serverNode.connecting && T2.i.a(this.info, serverNode.info);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ServerNode(conn=");
        sb.append(this.connection);
        sb.append(", expanded=");
        sb.append(this.expanded);
        sb.append(", connecting=");
        sb.append(this.connecting);
        sb.append(", info=");
        sb.append(this.info);
        sb.append(")");
        return sb.toString();
    }
}
