/*
 * Immutable tree node for an owner's data section at a given depth, carrying a NodeState. Its base
 * key comes from NodeKeys, and its own key appends "/data" to that base. Equality covers owner,
 * depth and state.
 */
package app.data;

import app.util.HashUtils;
import app.media.TreeNode;

public final class SqliteDataNode implements TreeNode {
    public final int depth;
    public final NodeState state;

    public final String owner;

    public SqliteDataNode(String owner, int depth, NodeState state) {
        T2.i.e("state", state);
        this.owner = owner;
        this.depth = depth;
        this.state = state;
    }

    @Override
    public final String getBaseKey() {
        return NodeKeys.baseKey(this);
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final String getKey() {
        // Appending "/data" keeps this node's key distinct from the base key that getBaseKey
        // returns for the same node.
        return NodeKeys.baseKey(this) + "/data";
    }

    @Override
    public final NodeState getState() {
        return this.state;
    }

    public final int hashCode() {
        // Combines owner and depth with multiplier 31 and then adds the state's hash. It uses the
        // same fields as equals.
        return this.state.hashCode() + HashUtils.mixInt(this.depth, this.owner.hashCode() * 31, 31);
    }

    @Override
    public final boolean isLeaf() {
        return false;
    }

    public final String toString() {
        return "SqliteDataNode(owner=" + this.owner + ", depth=" + this.depth + ", state=" + this.state + ")";
    }

    @Override
    public final String getOwner() {
        return this.owner;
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
}
