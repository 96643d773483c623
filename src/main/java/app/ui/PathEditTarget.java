/*
 * Immutable value joining a key and a path with a root XFile, compared, hashed and printed over
 * all three fields.
 */
package app.ui;

import app.fs2.XFile;
import app.util.HashUtils;

public final class PathEditTarget {

    public final String key;

    public final XFile root;

    public final String path;

    public PathEditTarget(XFile xFile, String str, String str2) {
        // key and path pass through T2.i.e with their names before being stored; root gets no such
        // call.
        T2.i.e("key", str);
        T2.i.e("path", str2);
        this.key = str;
        this.root = xFile;
        this.path = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PathEditTarget)) {
            return false;
        }
        PathEditTarget pathEditTarget = (PathEditTarget) obj;
        return T2.i.a(this.key, pathEditTarget.key) && T2.i.a(this.root, pathEditTarget.root) && T2.i.a(this.path, pathEditTarget.path);
    }

    public final int hashCode() {
        // Hash is (key*31 + root)*31 + path over each field's hashCode; hashes 1, 2 and 3 give
        // 1026.
        return this.path.hashCode() + ((this.root.hashCode() + (this.key.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PathEditTarget(key=");
        sb.append(this.key);
        sb.append(", root=");
        sb.append(this.root);
        sb.append(", path=");
        return HashUtils.append(sb, this.path, ")");
    }
}
