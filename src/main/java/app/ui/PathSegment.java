/*
 * Immutable value joining a key and a display label with an XFile, compared, hashed and printed
 * over all three fields.
 */
package app.ui;

import app.fs2.XFile;
import app.util.HashUtils;

public final class PathSegment {

    public final String key;

    public final XFile file;

    public final String label;

    /**
     * Parameters come as (file, key, label); key and label pass through T2.i.e by name, file does
     * not.
     */
    public PathSegment(XFile xFile, String str, String str2) {
        T2.i.e("key", str);
        T2.i.e("label", str2);
        this.key = str;
        this.file = xFile;
        this.label = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PathSegment)) {
            return false;
        }
        PathSegment pathSegment = (PathSegment) obj;
        return T2.i.a(this.key, pathSegment.key) && T2.i.a(this.file, pathSegment.file) && T2.i.a(this.label, pathSegment.label);
    }

    public final int hashCode() {
        // Hash is (key*31 + file)*31 + label over each field's hashCode, so a null file makes
        // hashCode throw NullPointerException.
        return this.label.hashCode() + ((this.file.hashCode() + (this.key.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PathSegment(key=");
        sb.append(this.key);
        sb.append(", file=");
        sb.append(this.file);
        sb.append(", label=");
        return HashUtils.append(sb, this.label, ")");
    }
}
