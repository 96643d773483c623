/*
 * Tree node for a saved connection, holding expanded and connecting flags and optional info text.
 * It always reports depth 1, and its key comes only from the connection's own key. equals and
 * hashCode cover all four fields.
 */
package app.media;

import app.dialog.SavedConnection;
import app.tasks.DialogHelper;

public final class ServerNode implements TreeNode {
    public final SavedConnection conn;
    public final boolean expanded;
    public final boolean connecting;

    /**
     * May be null. equals, hashCode and toString handle that case.
     */
    public final String info;

    public ServerNode(SavedConnection commandRequest, boolean z, boolean z2, String str) {
        l2.h_2.e("conn", commandRequest);
        this.conn = commandRequest;
        this.expanded = z;
        this.connecting = z2;
        this.info = str;
    }

    @Override
    public final int getDepth() {
        // Constant: every server node sits at the same level, whatever its connection.
        return 1;
    }

    @Override
    public final String getKey() {
        // Only conn.key() feeds the key, so toggling expanded or connecting or changing info keeps
        // the same key.
        return DialogHelper.keyOf("s:", this.conn.key());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ServerNode(conn=");
        sb.append(this.conn);
        sb.append(", expanded=");
        sb.append(this.expanded);
        sb.append(", connecting=");
        sb.append(this.connecting);
        sb.append(", info=");
        sb.append(this.info);
        sb.append(")");
        return sb.toString();
    }

    public final int hashCode() {
        // conn's hash is folded with expanded and then connecting using factor 31, and info's hash
        // is added last.
        int hash = DialogHelper.hashBool(DialogHelper.hashBool(this.conn.hashCode() * 31, 31, this.expanded), 31, this.connecting);
        String str = this.info;
        // A null info adds 0.
        return hash + (str == null ? 0 : str.hashCode());
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerNode)) {
            return false;
        }
        ServerNode unchecked = (ServerNode) obj;
        SavedConnection other = unchecked.conn;
        if (!l2.h_2.a(this.conn, other)) {
            return false;
        }
        if (this.expanded != unchecked.expanded) {
            return false;
        }
        if (this.connecting != unchecked.connecting) {
            return false;
        }
        if (!l2.h_2.a(this.info, unchecked.info)) {
            return false;
        }
        return true;
    }
}
