/*
 * A leaf tree item for one compare session: it sits at depth 1, never expands, and two nodes are
 * equal when their ServerConfig sessions are equal.
 */
package app.ui;

import app.dialog.ServerConfig;

public final class CompareNode implements TreeItem {
    public final ServerConfig session;

    public CompareNode(ServerConfig serverConfig) {
        T2.i.e("session", serverConfig);
        this.session = serverConfig;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompareNode)) {
            return false;
        }
        ServerConfig serverConfig = ((CompareNode) obj).session;
        if (T2.i.a(this.session, serverConfig)) {
            return true;
        }
        return false;
    }

    @Override
    public final int getDepth() {
        return 1;
    }

    @Override
    public final String getKey() {
        // The key is derived from the session's id, so it stays stable while that id does.
        return A.d_2.m("cmp:", this.session.getId());
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(1) is 1, so a session hashing to 10 gives 311.
        return Integer.hashCode(1) + (this.session.hashCode() * 31);
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }

    @Override
    public final String toString() {
        return "CompareNode(session=" + this.session + ", depth=1)";
    }
}
