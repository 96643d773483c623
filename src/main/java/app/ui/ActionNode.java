/*
 * Immutable leaf entry of a tree, holding an id, label, depth and informational flag. getKey puts
 * "a:" before the id, so an id "copy" yields the key "a:copy". equals accepts only another
 * ActionNode and needs matching depth and informational values, plus T2.i.a passing on both id and
 * label.
 */
package app.ui;

public final class ActionNode implements TreeItem {
    public final String id;
    public final String label;
    public final int depth;
    public final boolean informational;

    public ActionNode(int i, String str, String str2, boolean z) {
        T2.i.e("id", str);
        T2.i.e("label", str2);
        this.id = str;
        this.label = str2;
        this.depth = i;
        this.informational = z;
    }

    /**
     * Bit 4 of mask replaces the given depth with 1: mask 5 gives depth 1 whatever i is, while
     * mask 3 keeps i. Nodes built through this constructor are never informational.
     */
    public ActionNode(int i, int mask, String str, String str2) {
        this((mask & 4) != 0 ? 1 : i, str, str2, false);
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final String getKey() {
        return "a:".concat(this.id);
    }

    public final int hashCode() {
        return Boolean.hashCode(this.informational) + A.d_2.a(this.depth, S4.x_2.c(this.label, this.id.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ActionNode(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", depth=");
        sb.append(this.depth);
        sb.append(", informational=");
        return S4.x_2.l(sb, this.informational, ")");
    }

    /**
     * Always false, so an action node never offers children to open.
     */
    @Override
    public final boolean isExpandable() {
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionNode)) {
            return false;
        }
        ActionNode actionNode = (ActionNode) obj;
        if (!T2.i.a(this.id, actionNode.id)) {
            return false;
        }
        return T2.i.a(this.label, actionNode.label) && this.depth == actionNode.depth && this.informational == actionNode.informational;
    }
}
