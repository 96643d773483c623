package app.ui;

import android.graphics.Rect;

import kotlin.jvm.internal.Intrinsics;

// One cell of the grid as exposed to accessibility services. row is negative for the
// header row and >= 0 for a data row; column is the column index. bounds is the cell's
// rect in the view's own coordinates.
public final class AccessibleCell {
    public final Rect bounds;
    public final int column;
    public final int row;

    public AccessibleCell(final int row, final int column, final Rect rect) {
        this.row = row;
        this.column = column;
        this.bounds = rect;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccessibleCell)) {
            return false;
        }
        AccessibleCell cellVar = (AccessibleCell) other;
        // bounds are compared by value, not by reference, so two cells built with equal but
        // separate rects are equal.
        if (this.row != cellVar.row || this.column != cellVar.column || !Intrinsics.areEqual(this.bounds, cellVar.bounds)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes row, column and bounds, the same fields equals compares, so equal cells get equal
        // hashes.
        return this.bounds.hashCode() + A.d_2.a(this.column, Integer.hashCode(this.row) * 31, 31);
    }

    @Override
    public final String toString() {
        return "AccessibleCell(row=" + this.row + ", column=" + this.column + ", bounds=" + this.bounds + ")";
    }
}
