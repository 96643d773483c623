/*
 * A RecyclerView whose height never exceeds 400dp, converted to pixels with the density passed at
 * construction and applied during measuring.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FixedRatioRecyclerView extends RecyclerView {

    public final float density;

    public FixedRatioRecyclerView(Context context, float density) {
        super(context, null);
        this.density = density;
    }

    // Caps the measured height at 400dp (AT_MOST).
    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public final void onMeasure(int widthSpec, int heightSpec) {
        int cappedHeight;
        int modeHeight = View.MeasureSpec.getMode(heightSpec);
        // With density 3.0 the cap is 1200 px; a parent limit of 800 px then lowers it to 800.
        int contentHeight = (int) (400 * this.density);
        // An UNSPECIFIED spec carries no usable size, so the cap alone is used.
        if (modeHeight == MeasureSpec.UNSPECIFIED) {
            cappedHeight = contentHeight;
        } else {
            int sz = View.MeasureSpec.getSize(heightSpec);
            cappedHeight = Math.min(contentHeight, sz);
        }
        // Integer.MIN_VALUE has the same bits as MeasureSpec.AT_MOST, which lets content shorter
        // than the cap shrink the view.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(cappedHeight, Integer.MIN_VALUE));
    }
}
