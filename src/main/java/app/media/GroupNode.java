/*
 * Describes a top-level group row in a tree list by an id, a label and an expanded flag. Two nodes
 * are equal only when all three fields match, and the row key is the id with a "g:" prefix.
 */
package app.media;

public final class GroupNode implements TreeRow {
    public final String id;
    public final String label;
    public final boolean expanded;

    public GroupNode(String id, String label, boolean expanded) {
        this.id = id;
        this.label = label;
        this.expanded = expanded;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupNode)) {
            return false;
        }
        GroupNode other = (GroupNode) o;
        String otherId = other.id;
        if (!l2.h_2.a(this.id, otherId)) {
            return false;
        }
        if (!l2.h_2.a(label, other.label)) {
            return false;
        }
        return expanded == other.expanded;
    }

    @Override
    public final int getDepth() {
        // Groups are fixed at depth 0 whatever their id.
        return 0;
    }

    @Override
    public final String getKey() {
        // For example, id "7" gives the key "g:7".
        return "g:" + id;
    }

    @Override
    public final int hashCode() {
        int result = id.hashCode() * 31;
        int combined = A.d_2.e(label, result, 31);
        return Boolean.hashCode(expanded) + combined;
    }

    @Override
    public final String toString() {
        return "GroupNode(id=" + id + ", label=" + label + ", expanded=" + expanded + ")";
    }
}
