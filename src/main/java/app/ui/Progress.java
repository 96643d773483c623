/*
 * Immutable value holding a path with two counts, delivered as a CompareEvent. Equality, hash and
 * text form all use the same three fields.
 */
package app.ui;

public final class Progress implements CompareEvent {
    public final int entries;
    public final int diffs;
    public final String path;

    /**
     * Keeps the original path and replaces only the two counts.
     */
    public static Progress copy(Progress progress, int entries, int diffs) {
        String path = progress.path;
        T2.i.e("path", path);
        return new Progress(path, entries, diffs);
    }

    /**
     * The completed argument is stored as entries and total as diffs.
     */
    public Progress(String path, int completed, int total) {
        T2.i.e("path", path);
        this.entries = completed;
        this.diffs = total;
        this.path = path;
    }

    @Override
    public final int hashCode() {
        // The hash mixes the same three fields that equals compares, so equal instances hash
        // alike.
        int result = Integer.hashCode(this.entries) * 31;
        int combined = A.d_2.a(this.diffs, result, 31);
        return this.path.hashCode() + combined;
    }

    @Override
    public final String toString() {
        return S4.x_2.k(new StringBuilder("Progress(entries=").append(this.entries)
                .append(", diffs=").append(this.diffs)
                .append(", path="), this.path, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Progress)) {
            return false;
        } else {
            Progress progress = (Progress)obj;
            // Fields are compared in the order entries, diffs, then path, and the first mismatch
            // returns false.
            if (this.entries != progress.entries) {
                return false;
            } else if (this.diffs != progress.diffs) {
                return false;
            } else if (!T2.i.a(this.path, progress.path)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
