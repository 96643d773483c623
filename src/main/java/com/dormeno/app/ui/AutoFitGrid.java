/*
 * Grid layout manager that sets its column count from the width between its paddings and tells a
 * listener the resulting item width. On each layout that is not a pre-layout it divides the usable
 * width by the minimum column width, passes that count and the span limits to g_2.C, and applies
 * the result as the span count. The item width is that column share minus a gap, and the listener
 * hears about it only when it differs from the last width reported.
 */
package com.dormeno.app.ui;

import app.ui.ActionHandler;

import T2.Intrinsics;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.recyclerview.widget.RecyclerView;
import u.g_2;

public final class AutoFitGrid extends GridLayoutManager {
    public final ActionHandler columnsListener;
    public final int columnWidthPx;
    public final int gapPx;
    public int lastItemWidth;
    public final int minSpanCount = 2;
    public final int maxSpanCount = 8;

    public AutoFitGrid(Context context, int columnWidthDp, ActionHandler actionHandler) {
        super(context, 2);
        this.columnsListener = actionHandler;
        float density = context.getResources().getDisplayMetrics().density;
        int widthPx = (int) (columnWidthDp * density);
        // At least 1 pixel, so the division in onLayoutChildren never divides by zero; a 0 dp
        // width becomes 1.
        this.columnWidthPx = widthPx >= 1 ? widthPx : 1;
        // A fixed 4 dp gap in pixels, taken off each column's share of the width.
        this.gapPx = (int) (4 * density);
        // Starts at -1, so the first width computed is normally reported.
        this.lastItemWidth = -1;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter("recycler", recycler);
        Intrinsics.checkNotNullParameter("state", state);
        // Pre-layout passes are skipped, so only the real layout changes spans or notifies the
        // listener.
        if (!state.isPreLayout()) {
            int paddingEnd = getPaddingEnd();
            int paddingStart = getPaddingStart();
            int availableWidth = (getWidth() - paddingStart) - paddingEnd;
            // The width is zero or negative before the view is measured; the span count is then
            // left as it is.
            if (availableWidth > 0) {
                // Fit as many columns as the minimum column width allows, within the span limits
                int spanCount = g_2.C(availableWidth / this.columnWidthPx, this.minSpanCount, this.maxSpanCount);
                if (getSpanCount() != spanCount) {
                    setSpanCount(spanCount);
                }
                // With 1000 px available, 4 spans and a density of 2 (gap 8 px), each item gets
                // 250 - 8 = 242 px.
                int itemWidth = (availableWidth / spanCount) - this.gapPx;
                if (itemWidth != this.lastItemWidth) {
                    this.lastItemWidth = itemWidth;
                    // The listener gets the item width and whether the adapter holds any items; a
                    // relayout at the same width does not call it again.
                    this.columnsListener.invoke(Integer.valueOf(itemWidth), Boolean.valueOf(getItemCount() > 0));
                }
            }
        }
        // The superclass lays the children out after the span count has been updated, so they use
        // the new count.
        super.onLayoutChildren(recycler, state);
    }
}
