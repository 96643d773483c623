/*
 * Holds one share name with its numeric type, with value equality and a hash over both fields.
 */
package app.smb;

public final class ShareInfo {
    public final String name;

    public final int type;

    public ShareInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareInfo)) {
            return false;
        }
        ShareInfo other = (ShareInfo) obj;
        return l2.h_2.a(this.name, other.name) && this.type == other.type;
    }

    public final int hashCode() {
        // The hash is 31 times the name hash plus the type hash, so it matches equals, which
        // compares the same two fields.
        return Integer.hashCode(this.type) + (this.name.hashCode() * 31);
    }

    public final String toString() {
        return "Share(name=" + this.name + ", type=" + this.type + ")";
    }
}
