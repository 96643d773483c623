/*
 * Immutable value pairing a directory key with its list of rows. Equality, hashing and text form
 * all come from both fields, so two instances with equal key and equal rows compare and hash
 * alike.
 */
package app.media;

import app.kotlin.Intrinsics;

import java.util.List;

public final class Children implements SpanTag {
    public final String dirKey;
    public final Object rows;

    /**
     * Both arguments are checked for null before being stored.
     */
    public Children(String dirKey, List rows) {
        Intrinsics.checkNotNullParameter("dirKey", dirKey);
        Intrinsics.checkNotNullParameter("rows", rows);
        this.dirKey = dirKey;
        this.rows = rows;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Children)) {
            return false;
        }
        Children children = (Children) o;
        String dirKey = children.dirKey;
        if (!Intrinsics.areEqual(this.dirKey, dirKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(rows, children.rows)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The key hash is multiplied by 31 and the rows hash is added. For example, a key hash of
        // 2 and a rows hash of 5 give 67.
        int hash = dirKey.hashCode() * 31;
        return rows.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Children(dirKey=" + dirKey + ", rows=" + rows + ")";
    }
}
