package app.ui;

import app.fs2.XFile;

/**
 * One compared name with its file on each side; left or right may be null. Value equality covers
 * every field.
 */
public final class CompareEntry {

    public final String name;
    public final XFile left;
    public final XFile right;
    public final boolean isDir;
    public final CompareStatus state;

    public CompareEntry(String name, XFile left, XFile right, boolean isDir, CompareStatus status) {
        T2.i.e("name", name);
        T2.i.e("state", status);
        this.name = name;
        this.left = left;
        this.right = right;
        this.isDir = isDir;
        this.state = status;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompareEntry other)) {
            return false;
        }
        // equals compares the same fields that hashCode uses; keep the two in step when a field is
        // added.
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
        int hashCode = name.hashCode() * 31;
        // A null side hashes as 0.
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
}
