package app.ui;

import app.fs2.XFile;

/**
 * Tree row for a ixdetec repository. The expanded, unlocked and connecting flags take part in
 * equality, so a change in state produces a distinct item.
 */
public final class IxdetecNode implements TreeItem {
    public final boolean connecting;
    public final int depth;
    public final boolean expanded;
    public final boolean unlocked;

    public final XFile repoDir;

    public IxdetecNode(XFile repoDir, int depth, boolean expanded, boolean unlocked, boolean connecting) {
        this.repoDir = repoDir;
        this.depth = depth;
        this.expanded = expanded;
        this.unlocked = unlocked;
        this.connecting = connecting;
    }

    @Override
    public final boolean isExpandable() {
        // Never reports itself as expandable, whatever the expanded flag holds.
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IxdetecNode)) {
            return false;
        }
        IxdetecNode ixdetecNode = (IxdetecNode) obj;
        if (!T2.i.a(this.repoDir, ixdetecNode.repoDir) || this.depth != ixdetecNode.depth || this.expanded != ixdetecNode.expanded || this.unlocked != ixdetecNode.unlocked || this.connecting != ixdetecNode.connecting) {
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
        XFile file = this.repoDir;
        T2.i.e("file", file);
        // The key depends only on fsId and path, for example "ixdetec:" with "f:3:/repo". It stays
        // the same across state changes even though equals differs, which lets key-based lookups
        // such as the selection outline keep finding the row.
        return A.d_2.m("ixdetec:", "f:" + file.scheme + ":" + file.path);
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares.
        return Boolean.hashCode(this.connecting) + A.d_2.e(A.d_2.e(A.d_2.a(this.depth, this.repoDir.hashCode() * 31, 31), 31, this.expanded), 31, this.unlocked);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("IxdetecNode(repoDir=");
        sb.append(this.repoDir);
        sb.append(", depth=");
        sb.append(this.depth);
        sb.append(", expanded=");
        sb.append(this.expanded);
        sb.append(", unlocked=");
        sb.append(this.unlocked);
        sb.append(", connecting=");
        return S4.x_2.l(sb, this.connecting, ")");
    }
}
