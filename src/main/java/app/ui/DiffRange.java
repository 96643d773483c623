/*
 * Immutable pair of start and end longs with value equality, a hash built from both fields, and a
 * readable string form.
 */
package app.ui;

import app.util.HashUtils;

public final class DiffRange {
    public final long start;
    public final long end;

    public DiffRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DiffRange)) {
            return false;
        }
        DiffRange o = (DiffRange) other;
        return this.start == o.start && this.end == o.end;
    }

    @Override
    public final int hashCode() {
        // Start is weighted by 31, so swapped pairs usually hash apart. For example, (1, 2) gives
        // 31 + 2 = 33 and (2, 1) gives 62 + 1 = 63.
        return Long.hashCode(this.end) + (Long.hashCode(this.start) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DiffRange(start=").append(this.start).append(", end=");
        return HashUtils.append(sb, this.end, ")");
    }
}
