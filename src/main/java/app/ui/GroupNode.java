/*
 * An immutable tree row for a group header, made of an id, a label and an expanded flag. It always
 * reports depth 0 and is never expandable, whatever the flag says. Equality and toString cover all
 * three fields.
 */
package app.ui;

import app.util.HashUtils;

public final class GroupNode implements TreeItem {
    public final boolean expanded;
    public final String id;
    public final String label;

    public GroupNode(String str, String str2, boolean z) {
        this.id = str;
        this.label = str2;
        this.expanded = z;
    }

    @Override
    public final int getDepth() {
        return 0;
    }

    @Override
    public final String getKey() {
        // For example, an id of "docs" gives the key "g:docs".
        return "g:" + this.id;
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupNode)) {
            return false;
        }
        GroupNode groupNode = (GroupNode) obj;
        if (!T2.i.a(this.id, groupNode.id) || !T2.i.a(this.label, groupNode.label)) {
            return false;
        }
        if (this.expanded == groupNode.expanded) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the id's hash times 31, mixes in the label through HashUtils.combineHash,
        // then adds the flag's Boolean hash.
        int c = HashUtils.combineHash(this.label, this.id.hashCode() * 31, 31);
        return Boolean.hashCode(this.expanded) + c;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GroupNode(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", expanded=");
        return HashUtils.append(sb, this.expanded, ")");
    }
}
