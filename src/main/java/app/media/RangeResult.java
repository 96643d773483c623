/*
 * Holds a list of ranges with sorted and merged flags; the constructor takes sorted before merged.
 */
package app.media;

import java.util.ArrayList;

public final class RangeResult {
    public final ArrayList ranges;
    public final boolean merged;
    public final boolean sorted;

    public RangeResult(ArrayList arrayList, boolean z, boolean z2) {
        this.ranges = arrayList;
        this.sorted = z;
        this.merged = z2;
    }
}
