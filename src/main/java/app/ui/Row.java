/*
 * Immutable pair of a string key and a depth, compared by value.
 */
package app.ui;

public final class Row {
    public final int depth;
    public final String key;

    public Row(String str, int i) {
        T2.i.e("key", str);
        this.key = str;
        this.depth = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Row)) {
            return false;
        }
        Row row = (Row) obj;
        String str = row.key;
        // Key and depth must both match, so the same key at another depth is a different row.
        if (T2.i.a(this.key, str)) {
            return this.depth == row.depth;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal rows hash alike: key "a" (hash 97) at depth 2 gives 97 * 31 + 2 = 3009.
        return Integer.hashCode(this.depth) + (this.key.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Row(key=" + this.key + ", depth=" + this.depth + ")";
    }
}
