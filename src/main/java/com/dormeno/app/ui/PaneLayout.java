/*
 * Places a primary pane, a secondary pane and side panels side by side in one horizontal strip,
 * and shows part of that strip by scrolling the view itself. onMeasure sizes the children from the
 * chosen side panel's layout width, onLayout places them left to right, and setPage or snapToPage
 * derive scrollX from currentPage. In dual-pane mode, as reported by FileUtils.isDualPane, scrollX
 * stays 0. Otherwise page 0 shows the primary pane, and page 1 scrolls by its width to show the
 * side panel and the secondary pane.
 */
package com.dormeno.app.ui;

import app.anim.AnimationUpdateHandler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import app.common.CloseableUtil;
import app.util3.FileUtils;

public final class PaneLayout extends ViewGroup {
    public static final int DEFAULT_CONTENT = 0;
    public int currentPage;
    public int lastWidth;
    public ValueAnimator scrollAnimator;

    public PaneLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Gives the child its measured width starting at left, and the parent's full height.
     */
    public static final void layoutChild(PaneLayout paneLayout, View child, int left) {
        child.layout(left, 0, child.getMeasuredWidth() + left, paneLayout.getHeight());
    }

    private final boolean getDualPane() {
        Context context = getContext();
        return FileUtils.isDualPane(context);
    }

    /**
     * Cancels any page animation and jumps straight to the current page's offset.
     */
    public final void snapToPage() {
        ValueAnimator valueAnimator = this.scrollAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.scrollAnimator = null;
        scrollTo(getDualPane() ? 0 : this.currentPage * findViewById(2131231130).getMeasuredWidth(), 0);
    }

    public final void setPage(int page, boolean animate) {
        // Only pages 0 and 1 exist; other values are clamped into that range.
        this.currentPage = CloseableUtil.clamp(page, 0, 1);
        ValueAnimator valueAnimator = this.scrollAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.scrollAnimator = null;
        int targetX = getDualPane() ? 0 : this.currentPage * findViewById(2131231130).getMeasuredWidth();
        // Jumps without animating when animation is off, the view has no width yet, or it is
        // already at the target; otherwise it animates from the current scrollX over 160 ms with
        // deceleration.
        if (!animate || getWidth() <= 0 || getScrollX() == targetX) {
            scrollTo(targetX, 0);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), targetX);
        animator.setDuration(160L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AnimationUpdateHandler(2, this));
        animator.start();
        this.scrollAnimator = animator;
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(-1, -1);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new ViewGroup.LayoutParams(getContext(), attributeSet);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels any page animation and settles scrollX before the view leaves the window.
        snapToPage();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        View primaryPane = findViewById(2131231130);
        View secondaryPane = findViewById(2131231131);
        View sidePanel = findViewById(2131231262);
        View dualSidePanel = findViewById(2131231263);
        View singleSidePanel = findViewById(2131231264);
        // Strip order is primary pane, then the mode's side panel, then secondary pane.
        layoutChild(this, primaryPane, 0);
        // Unused side panels are parked at the left edge
        if (getDualPane()) {
            layoutChild(this, dualSidePanel, primaryPane.getMeasuredWidth());
            layoutChild(this, secondaryPane, dualSidePanel.getMeasuredWidth() + primaryPane.getMeasuredWidth());
            layoutChild(this, sidePanel, 0);
            layoutChild(this, singleSidePanel, 0);
        } else {
            layoutChild(this, singleSidePanel, primaryPane.getMeasuredWidth());
            layoutChild(this, sidePanel, 0);
            layoutChild(this, secondaryPane, singleSidePanel.getMeasuredWidth() + primaryPane.getMeasuredWidth());
            layoutChild(this, dualSidePanel, 0);
        }
        // A relayout during a page animation leaves that animation alone unless the width changed
        // or dual-pane mode is on; in every other case scrollX is snapped to match the new pane
        // widths.
        if (this.lastWidth != getWidth() || getDualPane() || this.scrollAnimator == null) {
            snapToPage();
        }
        this.lastWidth = getWidth();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        View sidePanel = findViewById(getDualPane() ? 2131231263 : 2131231264);
        int paneWidth = sidePanel.getLayoutParams().width;
        // Negative layout widths such as MATCH_PARENT or WRAP_CONTENT count as 0, and the panel
        // width is capped at the view width.
        if (paneWidth < 0) {
            paneWidth = 0;
        }
        if (paneWidth > widthSize) {
            paneWidth = widthSize;
        }
        // In dual-pane mode the width left beside the side panel is shared by both content panes
        int contentWidth = getDualPane() ? (widthSize - paneWidth) / 2 : widthSize - paneWidth;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Every child is measured EXACTLY at full height. GONE children get width 0, the
            // secondary pane in dual mode gets the leftover width, primary and secondary otherwise
            // get contentWidth, and any other child gets the side-panel width. Example: width 1001
            // with a 200 px panel gives the dual-mode primary 400 px and the secondary 401 px, so
            // no pixel is lost; single mode gives both panes 801 px.
            childAt.measure(MeasureSpec.makeMeasureSpec(childAt.getVisibility() == 8 ? 0 : (childAt.getId() == 2131231131 && getDualPane()) ? (widthSize - paneWidth) - contentWidth : (childAt.getId() == 2131231130 || childAt.getId() == 2131231131) ? contentWidth : paneWidth, 1073741824), MeasureSpec.makeMeasureSpec(heightSize, 1073741824));
        }
    }
}
