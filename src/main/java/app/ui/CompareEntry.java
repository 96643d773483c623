/*
 * Holds one row of a two-sided file comparison: a name, the left and right files, a directory flag
 * and a CompareStatus. It also serves as a tree node with a key, a priority, a dirty flag and
 * child items. Each constructor fills both sets of fields, so left/current, right/previous and
 * isDir/enabled start out equal. left, right and isDir are final, while current, previous and
 * state can be reassigned, so later changes to current or previous do not show in left or right.
 */
package app.ui;

import app.fs2.XFile;
import java.util.ArrayList;

public final class CompareEntry {

    public final String name;
    public final XFile left;
    public final XFile right;
    public final boolean isDir;
    public CompareStatus state;

    /**
     * Short form: key equals name, priority is 0, dirty is false and items starts empty.
     */
    public CompareEntry(String name, XFile left, XFile right, boolean isDir, CompareStatus status) {
        T2.i.e("name", name);
        T2.i.e("state", status);
        this.name = name;
        this.left = left;
        this.right = right;
        this.isDir = isDir;
        this.state = status;
        // The tree-node fields of the other constructor get the same sides.
        this.key = name;
        this.priority = 0;
        this.enabled = isDir;
        this.current = left;
        this.previous = right;
        this.items = new ArrayList<>();
    }

    @Override
    public final boolean equals(Object o) {
        // Equality covers name, left, right, isDir and state only; key, priority, enabled,
        // current, previous, dirty and items are ignored.
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompareEntry other)) {
            return false;
        }
        if (!T2.i.a(this.name, other.name)) {
            return false;
        }
        if (!T2.i.a(left, other.left)) {
            return false;
        }
        if (!T2.i.a(right, other.right)) {
            return false;
        }
        if (isDir != other.isDir) {
            return false;
        }
        return state == other.state;
    }

    @Override
    public final int hashCode() {
        // Mixes the same five fields as equals, multiplying by 31 at each step, with a null side
        // adding 0. state is mutable and part of the hash, so changing it changes the hash of an
        // entry held in a hash-based set or used as a map key.
        int hashCode = name.hashCode() * 31;
        int hashCode2 = (hashCode + (left == null ? 0 : left.hashCode())) * 31;
        int hashCode3 = (hashCode2 + (right != null ? right.hashCode() : 0)) * 31;
        return state.hashCode() + A.d_2.e(hashCode3, 31, isDir);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CompareEntry(name=");
        sb.append(this.name);
        sb.append(", left=");
        sb.append(this.left);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", isDir=");
        sb.append(this.isDir);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(")");
        return sb.toString();
    }

    // ---- moved from CompareEntry.2.java: the compare tree node; current/previous/enabled are left/right/isDir ----
    public final String key;
    public final int priority;
    public final boolean enabled;
    public XFile current;
    public XFile previous;
    public boolean dirty;
    public final ArrayList<CompareEntry> items;

    public CompareEntry(String key, String name, int priority, boolean enabled,
                        XFile current, XFile previous, CompareStatus state, boolean dirty) {
        T2.i.e("key", key);
        T2.i.e("name", name);
        T2.i.e("state", state);
        this.key = key;
        this.name = name;
        this.priority = priority;
        this.enabled = enabled;
        this.current = current;
        this.previous = previous;
        this.state = state;
        this.dirty = dirty;
        this.items = new ArrayList<>();
        // The two sides and the kind also stand under the names of the other constructor.
        this.left = current;
        this.right = previous;
        this.isDir = enabled;
    }
}
