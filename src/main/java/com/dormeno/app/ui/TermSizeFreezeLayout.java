/*
 * Holds its first child at its current pixel size while frozen, so changes to the container's size
 * don't resize that child; when not frozen it lays out like a plain frame layout. onMeasure and
 * onLayout use the same test: a first child exists, the layout is frozen, and the child already
 * has a nonzero size. A child that has never been laid out therefore still gets a normal pass.
 */
package com.dormeno.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import l2.h_2;

public final class TermSizeFreezeLayout extends FrameLayout {
    public boolean frozen;

    public TermSizeFreezeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        h_2.e("context", context);
    }

    public final boolean getFrozen() {
        return this.frozen;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        View view = null;
        if (childAt != null && this.frozen && childAt.getWidth() > 0 && childAt.getHeight() > 0) {
            view = childAt;
        }
        if (view == null) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            // Placed at the top-left corner, ignoring padding and gravity; other children are not
            // laid out in this pass.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View childAt = getChildAt(0);
        View view = null;
        if (childAt != null && this.frozen && childAt.getWidth() > 0 && childAt.getHeight() > 0) {
            view = childAt;
        }
        if (view == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // While frozen, the child keeps its current size.
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // EXACTLY specs pin the child to its last laid-out width and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(view.getHeight(), 1073741824));
    }

    public final void setFrozen(boolean frozen) {
        if (this.frozen != frozen) {
            this.frozen = frozen;
            // Freezing needs no new pass because the next one keeps the current size; unfreezing
            // requests layout so the child fits the container again.
            if (!frozen) {
                requestLayout();
            }
        }
    }
}
