/*
 * Lays out radio buttons in a two-column grid, filling each row left then right. onMeasure stores
 * each row's height, the tallest of its two children, in rowHeights, and onLayout reads that
 * array, so layout depends on a measure pass with the same child count. Columns split the width in
 * half and are mirrored in right-to-left layout.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

public final class TwoColumnRadioGroup extends RadioGroup {
    public final Context context;
    /**
     * Holds one entry per row, (childCount + 1) / 2 long, and is empty until the first measure.
     */
    public int[] rowHeights;

    public TwoColumnRadioGroup(Context context) {
        super(context);
        this.context = context;
        this.rowHeights = new int[0];
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int pt = getPaddingTop();
        int avail = getWidth() - getPaddingLeft() - getPaddingRight();
        int availWidth = avail < 0 ? 0 : avail;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Even indices go in the left column and odd indices in the right. The row index is i
            // / 2.
            boolean isLeft = i % 2 == 0;
            int colWidth = availWidth / 2;
            int colOffset = isLeft ? 0 : colWidth;
            // In right-to-left layout (direction 1), children are placed from the right padding.
            // For example, with width 300, no padding and child width 140, the first child's left
            // edge is 300 - 0 - 140 = 160 and the second child's is 300 - 150 - 140 = 10.
            int left = 1 == getLayoutDirection() ? ((getWidth() - getPaddingRight()) - colOffset) - view.getMeasuredWidth() : getPaddingLeft() + colOffset;
            int right = view.getMeasuredWidth() + left;
            view.layout(left, pt, right, this.rowHeights[i / 2] + pt);
            if (!isLeft) {
                // The top moves down only after a right-column child, so both children of a row
                // share a top. A lone last child ends the loop without moving it.
                pt += this.rowHeights[i / 2];
            }
        }
    }

    @Override // android.widget.RadioGroup, android.widget.LinearLayout, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize;
        int itemWidth;
        // Mode 0 is UNSPECIFIED, so an unbounded width falls back to 280 dp.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == 0) {
            specSize = AppHelpers.dpToPx(this.context, 280);
        } else {
            specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        int size = specSize - getPaddingLeft() - getPaddingRight();
        int availWidth = size < 0 ? 0 : size;
        this.rowHeights = new int[(getChildCount() + 1) / 2];
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i % 2 == 0) {
                itemWidth = availWidth / 2;
            } else {
                // The right column takes the remainder, so an odd width loses no pixel: 301 splits
                // into 150 and 151.
                itemWidth = availWidth - (availWidth / 2);
            }
            View view = getChildAt(i);
            // 1073741824 is MeasureSpec.EXACTLY, and a size-0 UNSPECIFIED height lets each child
            // report its natural height at the fixed column width.
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, 1073741824);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            view.measure(childWidthSpec, childHeightSpec);
            int[] iArr = this.rowHeights;
            int i2 = i / 2;
            iArr[i2] = Math.max(iArr[i2], view.getMeasuredHeight());
        }
        // A second pass measures each child again at exactly its row's height, so shorter buttons
        // stretch to fill their row.
        int childCount2 = getChildCount();
        for (int i3 = 0; i3 < childCount2; i3++) {
            View view2 = getChildAt(i3);
            int childWidthSpec2 = View.MeasureSpec.makeMeasureSpec(view2.getMeasuredWidth(), 1073741824);
            int childHeightSpec2 = View.MeasureSpec.makeMeasureSpec(this.rowHeights[i3 / 2], 1073741824);
            view2.measure(childWidthSpec2, childHeightSpec2);
        }
        // Width resolves against the parent's spec. Height is the sum of the rows plus top and
        // bottom padding, also resolved against the spec.
        int resolvedWidth = View.resolveSize(specSize, widthMeasureSpec);
        int paddingTop = getPaddingTop();
        int totalHeight = 0;
        for (int rowHeight : this.rowHeights) {
            totalHeight += rowHeight;
        }
        setMeasuredDimension(resolvedWidth, View.resolveSize(getPaddingBottom() + (paddingTop + totalHeight), heightMeasureSpec));
    }
}
