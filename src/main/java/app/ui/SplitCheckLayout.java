/*
 * Splits the layout's inner width between two check boxes just before each measurement. A box that
 * is gone gets zero width, and the other box takes the rest of the width.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public final class SplitCheckLayout extends LinearLayout {
    public final CheckBox firstBox;
    public final CheckBox secondBox;

    public SplitCheckLayout(Context context, CheckBox checkBox, CheckBox checkBox2) {
        super(context);
        this.firstBox = checkBox;
        this.secondBox = checkBox2;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int mode = View.MeasureSpec.getMode(i);
        // Mode 0 is MeasureSpec.UNSPECIFIED. There is no width to share then, so the boxes keep
        // their previous widths.
        if (mode != 0) {
            int size = View.MeasureSpec.getSize(i);
            // Padding is subtracted and the result clamped at zero, so narrow specs never yield a
            // negative width.
            int paddingRight = (size - getPaddingRight()) - getPaddingLeft();
            if (paddingRight < 0) {
                paddingRight = 0;
            }
            CheckBox checkBox = this.firstBox;
            // Visibility 8 is View.GONE.
            if (checkBox.getVisibility() == 8) {
                checkBox.getLayoutParams().width = 0;
            } else if (this.secondBox.getVisibility() == 8) {
                checkBox.getLayoutParams().width = paddingRight;
            } else {
                // Integer halving can drop one pixel. Available width 301 gives the first box 150.
                checkBox.getLayoutParams().width = paddingRight / 2;
            }
            CheckBox checkBox2 = this.secondBox;
            if (checkBox2.getVisibility() == 8) {
                checkBox2.getLayoutParams().width = 0;
            } else {
                // The second box takes the remainder rather than another half, so with 301 it gets
                // 151 and no pixel is lost.
                checkBox2.getLayoutParams().width = paddingRight - checkBox.getLayoutParams().width;
            }
        }
        // The widths are written before the superclass measures, so LinearLayout measures the
        // children with the new sizes.
        super.onMeasure(i, i2);
    }
}
