/*
 * Draws thin horizontal bars between the rows of the grid, on top of its children, while the
 * dividers flag is on. The constructor sizes the bar thickness and side inset from screen density
 * and builds one shared paint. dispatchDraw reads the bottom edges of the visible children on
 * every frame, and setDividers toggles the flag and forces a redraw.
 */
package com.dormeno.app.ui;

import O2.s_2;

import X1.i;
import X1.k_2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import l2.h_2;

import kotlin.ranges.IntProgression;

import t.b_2;

public final class StripGrid extends GridLayout {
    public final float dividerInset;
    public final Paint dividerPaint;
    public final float dividerThickness;
    public boolean dividers;

    public StripGrid(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        h_2.e("context", context);
        Paint paint = new Paint();
        paint.setColor(b_2.a(context, 2131034168));
        // Alpha 190 of 255 makes the bars partly transparent, whatever alpha the colour resource
        // has.
        paint.setAlpha(190);
        this.dividerPaint = paint;
        this.dividerThickness = s_2.i(context.getResources().getDisplayMetrics().density * 0.5f, 1.0f);
        // Six units scaled by density, for example 12 px at density 2, trimmed from both ends of
        // each bar.
        this.dividerInset = context.getResources().getDisplayMetrics().density * 6.0f;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        h_2.e("canvas", canvas);
        // Children are drawn first so the bars land on top of them.
        super.dispatchDraw(canvas);
        if (!this.dividers) {
            return;
        }
        IntProgression until = s_2.k0(0, getChildCount());
        ArrayList children = new ArrayList<>(k_2.Q0(until, 10));
        Iterator it = until.iterator();
        while (it.hasNext()) {
            children.add(getChildAt(((kotlin.collections.IntIterator) it).nextInt()));
        }
        ArrayList visibleChildren = new ArrayList<>();
        for (Object child : children) {
            // Visibility 8 is View.GONE; such children take no space and would add false row
            // edges.
            if (((View) child).getVisibility() != 8) {
                visibleChildren.add(child);
            }
        }
        // With fewer than two visible children there is no row boundary to mark.
        if (visibleChildren.size() < 2) {
            return;
        }
        Iterator it2 = visibleChildren.iterator();
        if (!it2.hasNext()) {
            throw new NoSuchElementException();
        }
        // The largest bottom is the last row's edge, which gets no bar.
        int lowestBottom = ((View) it2.next()).getBottom();
        while (it2.hasNext()) {
            int bottom = ((View) it2.next()).getBottom();
            if (lowestBottom < bottom) {
                lowestBottom = bottom;
            }
        }
        float paddingLeft = getPaddingLeft() + this.dividerInset;
        float width = getWidth() - getPaddingRight() - this.dividerInset;
        ArrayList bottoms = new ArrayList<>(k_2.Q0(visibleChildren, 10));
        for (View view : (ArrayList<View>) visibleChildren) {
            bottoms.add(Integer.valueOf(view.getBottom()));
        }
        // One divider under each distinct row, except the last one.
        for (Number number : (List<Number>) i.j1(i.W0(bottoms))) {
            int intValue = number.intValue();
            // Bottoms equal to lowestBottom are skipped; with bottoms 100, 100 and 200, a bar is
            // drawn only at y=100.
            if (intValue < lowestBottom) {
                float top = intValue;
                canvas.drawRect(paddingLeft, top, width, top + this.dividerThickness, this.dividerPaint);
            }
        }
    }

    public final boolean getDividers() {
        return this.dividers;
    }

    public final void setDividers(boolean enabled) {
        // Redraws only on an actual change, and never requests layout, because the bars take no
        // space.
        if (this.dividers != enabled) {
            this.dividers = enabled;
            invalidate();
        }
    }
}
