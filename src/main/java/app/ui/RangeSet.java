/*
 * Holds a list of ranges with two flags, sorted and open, and rejects a null list at construction.
 */
package app.ui;

import app.runtime.Intrinsics;

import java.util.ArrayList;

public final class RangeSet {
    public final ArrayList ranges;
    public final boolean sorted;
    public final boolean open;

    public RangeSet(ArrayList arrayList, boolean bl, boolean bl2) {
        Intrinsics.checkParamNotNull("ranges", arrayList);
        this.ranges = arrayList;
        this.sorted = bl;
        this.open = bl2;
    }

}
