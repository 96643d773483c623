/*
 * A tree node at fixed depth 1 with an id and a label. equals and hashCode use both fields, while
 * getKey uses only the id with an "a:" prefix, so two nodes with the same id but different labels
 * share a key yet are unequal.
 */
package app.media;

public final class ActionNode implements TreeNode {
    public final String label;
    public final String nodeId;

    public ActionNode(String id, String label) {
        l2.h_2.e("id", id);
        this.nodeId = id;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionNode)) {
            return false;
        }
        ActionNode actionNode = (ActionNode) obj;
        if (l2.h_2.a(this.nodeId, actionNode.nodeId)) {
            return l2.h_2.a(this.label, actionNode.label);
        }
        return false;
    }

    @Override
    public final int getDepth() {
        return 1;
    }

    @Override
    public final String getKey() {
        return "a:" + this.nodeId;
    }

    @Override
    public final int hashCode() {
        // Computes 31 × id hash + label hash; a null label throws NullPointerException here.
        int hash = this.nodeId.hashCode() * 31;
        return this.label.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return Y2.b_2.m(new StringBuilder("ActionNode(id=").append(this.nodeId).append(", label="), this.label, ")");
    }
}
