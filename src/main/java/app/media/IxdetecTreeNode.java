/*
 * Immutable TreeNode whose key depends only on the directory's scheme and path. Two nodes for the
 * same directory at another depth or state therefore share a key yet compare unequal.
 */
package app.media;

import app.fs2.XFile;

/**
 * Tree row for a ixdetec repository directory, with value equality over all five fields.
 */
public final class IxdetecTreeNode implements TreeNode {

    /**
     * Must not be null: hashCode calls its hashCode and getKey reads its scheme and path.
     */
    public final XFile repoDir;

    public final int depth;

    public final boolean expanded;

    public final boolean unlocked;

    public final boolean connecting;

    public IxdetecTreeNode(XFile repoDir, int depth, boolean expanded, boolean unlocked, boolean connecting) {
        this.repoDir = repoDir;
        this.depth = depth;
        this.expanded = expanded;
        this.unlocked = unlocked;
        this.connecting = connecting;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IxdetecTreeNode)) {
            return false;
        }
        IxdetecTreeNode other = (IxdetecTreeNode) obj;
        // repoDir is compared through l2.h_2.a, while depth and the flags are compared by plain
        // value.
        if (!l2.h_2.a(this.repoDir, other.repoDir) || this.depth != other.depth || this.expanded != other.expanded || this.unlocked != other.unlocked || this.connecting != other.connecting) {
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
        XFile repoDir = this.repoDir;
        l2.h_2.e("file", repoDir);
        // The key comes from the "ixdetec:" tag and "f:" plus scheme and path through A.d_2.n;
        // depth and the flags never enter it.
        return A.d_2.n("ixdetec:", "f:" + repoDir.scheme + ":" + repoDir.path);
    }

    @Override
    public final int hashCode() {
        // Draws on the same five fields that equals compares.
        return Boolean.hashCode(this.connecting) + A.d_2.d(A.d_2.d(A.d_2.b(this.depth, this.repoDir.hashCode() * 31, 31), 31, this.expanded), 31, this.unlocked);
    }

    @Override
    public final String toString() {
        return "IxdetecNode(repoDir=" + this.repoDir + ", depth=" + this.depth + ", expanded=" + this.expanded + ", unlocked=" + this.unlocked + ", connecting=" + this.connecting + ")";
    }
}
