/*
 * Animates an indentation depth for a RecyclerView tree list. The constructor registers for attach
 * state and also adds a scroll listener, a layout-change listener and an adapter data observer
 * built around this instance. onPreDraw is hooked only while the view is attached and does work
 * only when dirty or when the enabled setting flips. It finds the smallest visible depth, and if
 * that differs from lastDepth it animates from the adapter's rootDepth to it over 250 ms, then
 * reapplies the indent to each child. Detaching cancels the animation and removes the pre-draw
 * hook.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.anim.AnimationUpdateHandler;

import java.util.List;

public final class RecyclerPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final PaneAdapter adapter;
    public ValueAnimator depthAnimator;
    public final SettingsActionLambda enabledFlag;
    public final ScrollListener preDrawListener;
    public final RecyclerView view;
    /**
     * Starts true, is set again on attach and when the enabled setting flips, and is cleared at
     * the start of each depth pass.
     */
    public boolean dirty;
    public final IndentDataObserver dataObserver;
    public final LayoutChangeListener2 layoutListener;
    public boolean lastEnabled;
    /**
     * The depth last animated to. After a detach it is -1, so any depth found after reattaching,
     * even 0, starts a new animation.
     */
    public int lastDepth;

    public RecyclerPreDrawListener(RecyclerView recyclerView, PaneAdapter paneAdapter, SettingsActionLambda settingsActionLambda) {
        T2.i.e("adapter", paneAdapter);
        this.view = recyclerView;
        this.adapter = paneAdapter;
        this.enabledFlag = settingsActionLambda;
        this.dirty = true;
        this.lastEnabled = ((Boolean) settingsActionLambda.invoke()).booleanValue();
        this.preDrawListener = new ScrollListener(3, this);
        this.dataObserver = new IndentDataObserver(this);
        this.layoutListener = new LayoutChangeListener2(5, this);
        recyclerView.addOnAttachStateChangeListener(this);
        recyclerView.addOnScrollListener(this.preDrawListener);
        recyclerView.addOnLayoutChangeListener(this.layoutListener);
        paneAdapter.registerAdapterDataObserver(this.dataObserver);
        // A view that is already attached gets no attach callback for the current attachment, so
        // the pre-draw hook is installed directly.
        if (recyclerView.isAttachedToWindow()) {
            onViewAttachedToWindow(recyclerView);
        }
    }

    public final void updateVisibleItems() {
        RecyclerView recyclerView = this.view;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            PaneAdapter paneAdapter = this.adapter;
            List list = paneAdapter.getCurrentList();
            T2.i.d("getCurrentList(...)", list);
            TreeItem treeItem = (TreeItem) F2.j_2.e1(holder.getBindingAdapterPosition(), list);
            if (treeItem != null) {
                paneAdapter.applyIndent(holder, treeItem);
            }
        }
    }

    @Override
    public final boolean onPreDraw() {
        RecyclerView recyclerView = this.view;
        // While the view is hidden or in a layout pass the method returns true so drawing goes
        // ahead, and dirty stays as it was for a later frame.
        if (!recyclerView.isShown() || recyclerView.isComputingLayout()) {
            return true;
        }
        boolean booleanValue = ((Boolean) this.enabledFlag.invoke()).booleanValue();
        if (booleanValue != this.lastEnabled) {
            this.dirty = true;
        }
        this.lastEnabled = booleanValue;
        if (!this.dirty) {
            return true;
        }
        this.dirty = false;
        int childCount = recyclerView.getChildCount();
        int i = Integer.MAX_VALUE;
        PaneAdapter paneAdapter = this.adapter;
        // Smallest depth among the children that are currently visible.
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = recyclerView.getChildAt(i2);
            // A child counts as visible when any part of it lies between the top and bottom
            // padding. For example, with height 1000 and no padding, a child spanning 990 to 1100
            // counts, but one whose top is at 1000 does not.
            if (childAt.getBottom() > recyclerView.getPaddingTop() && childAt.getTop() < recyclerView.getHeight() - recyclerView.getPaddingBottom()) {
                List list = paneAdapter.getCurrentList();
                T2.i.d("getCurrentList(...)", list);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childAt);
                TreeItem treeItem = (TreeItem) F2.j_2.e1(holder != null ? holder.getAbsoluteAdapterPosition() : -1, list);
                if (treeItem != null) {
                    // InfoNode, SqliteDataNode and SqliteInfoNode rows count one level shallower,
                    // floored at 0. A SqliteInfoNode at depth 3 counts as 2, and one at depth 0
                    // counts as 0.
                    int depth = ((treeItem instanceof InfoNode) || (treeItem instanceof SqliteDataNode) || (treeItem instanceof SqliteInfoNode)) ? treeItem.getDepth() - 1 : treeItem.getDepth();
                    if (depth < 0) {
                        depth = 0;
                    }
                    i = Math.min(i, depth);
                }
            }
        }
        // The target is 0 when the setting is off or no visible row maps to an item.
        if (!booleanValue || i == Integer.MAX_VALUE) {
            i = 0;
        }
        if (i != this.lastDepth) {
            this.lastDepth = i;
            ValueAnimator valueAnimator = this.depthAnimator;
            if (valueAnimator != null) {
                // A running animation is cancelled first, so two depth animators never run at
                // once.
                valueAnimator.cancel();
            }
            ValueAnimator ofFloat = ValueAnimator.ofFloat(paneAdapter.rootDepth, i);
            ofFloat.setDuration(250L);
            ofFloat.setInterpolator(new DecelerateInterpolator());
            ofFloat.addUpdateListener(new AnimationUpdateHandler(3, this));
            ofFloat.start();
            this.depthAnimator = ofFloat;
        }
        updateVisibleItems();
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        T2.i.e("v", view);
        this.dirty = true;
        this.view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        T2.i.e("v", view);
        ValueAnimator valueAnimator = this.depthAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.depthAnimator = null;
        this.lastDepth = -1;
        View recyclerView = this.view;
        // Listeners can be removed only from a live ViewTreeObserver, so a dead observer is left
        // alone.
        if (recyclerView.getViewTreeObserver().isAlive()) {
            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
    }
}
