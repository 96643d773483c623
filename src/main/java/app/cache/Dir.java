/*
 * Holds four non-null strings, scheme, path, label and connLabel, as a value object: two instances
 * are equal exactly when all four strings are equal, and the hash and text form come from the same
 * four fields, so it works as a map or set key.
 */
package app.cache;

import app.core.ConnectionStore;
import app.lang.Intrinsics;
import app.util.HashUtils;

public final class Dir extends ConnectionStore {
    public final String connLabel;
    public final String label;
    public final String path;
    public final String scheme;

    public Dir(String scheme, String path, String label, String connLabel) {
        super();
        Intrinsics.checkNotNullParameter("scheme", scheme);
        Intrinsics.checkNotNullParameter("path", path);
        Intrinsics.checkNotNullParameter("label", label);
        Intrinsics.checkNotNullParameter("connLabel", connLabel);
        this.scheme = scheme;
        this.path = path;
        this.label = label;
        this.connLabel = connLabel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Dir)) {
            return false;
        }
        Dir dir = (Dir) obj;
        // Equality needs all four fields to match; a field added here must also go into hashCode,
        // or equal values could hash apart.
        if (!Intrinsics.areEqual(this.scheme, dir.scheme) || !Intrinsics.areEqual(this.path, dir.path) || !Intrinsics.areEqual(this.label, dir.label) || !Intrinsics.areEqual(this.connLabel, dir.connLabel)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes all four fields into one hash, so values that equals treats as equal get the same
        // hash.
        return this.connLabel.hashCode() + HashUtils.combineHash(this.label, HashUtils.combineHash(this.path, this.scheme.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return HashUtils.append(new StringBuilder("Dir(scheme=").append(this.scheme).append(", path=").append(this.path).append(", label=").append(this.label).append(", connLabel="), this.connLabel, ")");
    }
}
