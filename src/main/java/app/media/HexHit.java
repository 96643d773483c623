/*
 * An immutable match range with a start, an end and a flag for whether it is the current match.
 * Equality, hashing and toString use all three fields.
 */
package app.media;

import app.tasks.DialogHelper;

public final class HexHit {
    public final int start;
    public final int end;
    public final boolean current;

    public HexHit(int i, int i2, boolean z) {
        this.start = i;
        this.end = i2;
        this.current = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HexHit)) {
            return false;
        }
        HexHit obj2 = (HexHit) obj;
        if (this.start != obj2.start) {
            return false;
        }
        if (this.end != obj2.end) {
            return false;
        }
        return this.current == obj2.current;
    }

    @Override
    public final int hashCode() {
        // Start is multiplied by 31 and combined with end through hashStep, then current's hash is
        // added. Hits that are equal therefore hash equally.
        return Boolean.hashCode(this.current) + DialogHelper.hashStep(this.end, Integer.hashCode(this.start) * 31, 31);
    }

    @Override
    public final String toString() {
        return "HexHit(start=" + this.start + ", end=" + this.end + ", current=" + this.current + ")";
    }
}
