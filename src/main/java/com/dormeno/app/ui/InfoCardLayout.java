/*
 * A LinearLayout that tells horizontal swipes from vertical scrolls and taps, and reports a long
 * enough horizontal swipe to onSwipe as 1 (leftward) or -1 (rightward). dispatchTouchEvent sorts
 * each gesture into gestureMode, onInterceptTouchEvent takes events away from children once it is
 * horizontal, and onTouchEvent consumes the rest. Separately, animateSnapshot rebinds a child view
 * through a callback and, when the tag changed for the same owner key, first captures a bitmap of
 * the old content that slides away over the overlay. clearSnapshot tears that animation down and
 * is called on a new key or changed tag, on width change and on detach.
 */
package com.dormeno.app.ui;

import anim.SnapshotListener;

import app.ui.CardSlideListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import T2.i;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import u.g_2;

public final class InfoCardLayout extends LinearLayout {
    public static final int DEFAULT_STATE = 0;

    /**
     * Gesture state shared by the three touch methods: 0 while undecided, 1 once horizontal
     * (swipe), 2 once vertical or multi-touch (left to the parent).
     */
    public int gestureMode;

    /**
     * ownerKey, ownerTag and index record the last binding made by animateSnapshot, and are
     * compared against on the next call.
     */
    public String ownerKey;

    public String ownerTag;

    public int index;

    public BitmapDrawable snapshot;

    public View snapshotView;

    public float downX;

    public float downY;

    public ValueAnimator animator;

    public boolean swipeEnabled;

    public Function1 onSwipe;

    /**
     * System touch slop in pixels; a move must exceed it before dispatchTouchEvent chooses a
     * gesture mode.
     */
    public final int touchSlop;

    public InfoCardLayout(Context context, AttributeSet set) {
        super(context, set);
        i.e("context", context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final boolean getSwipeEnabled() {
        return this.swipeEnabled;
    }

    public final void setOnSwipe(Function1 onSwipe) {
        this.onSwipe = onSwipe;
    }

    public final Function1 getOnSwipe() {
        return this.onSwipe;
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // The snapshot's bounds and slide distance come from the old width, so a width change
        // drops any running animation; a height-only change keeps it.
        if (w != oldw) {
            clearSnapshot();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clips the first found child to a rectangle whose height comes from the gap between the
        // second child's top and its own top, passed with 0 and its height to g_2.C, so the part
        // below the second child's top is not drawn.
        final View findViewById = this.findViewById(2131231272);
        if (findViewById != null) {
            final View findViewById2 = this.findViewById(2131231060);
            if (findViewById2 != null) {
                findViewById.setClipBounds(new Rect(0, 0, findViewById.getWidth(), g_2.C(findViewById2.getTop() - findViewById.getTop(), 0, findViewById.getHeight())));
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        this.clearSnapshot();
        super.onDetachedFromWindow();
    }

    public final void animateSnapshot(final String ownerKey, final String tag, final int newIndex, final View view, final Function0 onBound) {
        i.e("ownerKey", ownerKey);
        int tagChanged = 0;
        checkTag:
        {
            // tagChanged becomes 1 only when the owner key is the same, both tags are non-null and
            // they differ; a null tag on either side never counts as a change.
            if (i.a(this.ownerKey, ownerKey) && this.ownerTag != null && tag != null) {
                if (!this.ownerTag.equals(tag)) {
                    tagChanged = 1;
                    break checkTag;
                }
            }
            tagChanged = 0;
        }
        // A new owner key or a changed tag ends any earlier animation before a new snapshot is
        // taken, so only one bitmap is ever held.
        if (!i.a(this.ownerKey, ownerKey) || tagChanged != 0) {
            this.clearSnapshot();
        }
        BitmapDrawable snapshot = null;
        capture: {
            if (tagChanged != 0) {
                final Rect rect = new Rect();
                // Captures only when the view has width and some visible height; otherwise no
                // snapshot is made and the call just rebinds.
                if (view.getWidth() > 0 && view.getLocalVisibleRect(rect) && rect.height() > 0) {
                    // Scale the snapshot down so it holds at most 2097152 pixels
                    final double min = Math.min(1.0, Math.sqrt(2097152.0 / ((double)view.getWidth() * rect.height())));
                    Bitmap bitmap = null;
                    try {
                        // Worked case: a 1080-wide view with 2400 visible rows gives scale about
                        // 0.8995, so the bitmap is 971 by 2158, just under the pixel cap; each
                        // side is kept at least 1.
                        final int scaledWidth = (int)(view.getWidth() * min);
                        int width;
                        if (scaledWidth < 1) {
                            width = 1;
                        }
                        else {
                            width = scaledWidth;
                        }
                        final int scaledHeight = (int)(rect.height() * min);
                        int height;
                        if (scaledHeight < 1) {
                            height = 1;
                        }
                        else {
                            height = scaledHeight;
                        }
                        i.d("createBitmap(...)", bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
                        final Canvas canvas = new Canvas(bitmap);
                        // Scaling then shifting up by rect.top draws only the visible slice of the
                        // view into the smaller bitmap.
                        canvas.scale(bitmap.getWidth() / (float)view.getWidth(), bitmap.getHeight() / (float)rect.height());
                        canvas.translate(0.0f, (float)(-rect.top));
                        view.draw(canvas);
                        final BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
                        drawable.setFilterBitmap(true);
                        // Bounds place the drawable over the visible part of the view using the
                        // view's left, top and right plus the visible rect's top and bottom.
                        drawable.setBounds(view.getLeft(), view.getTop() + rect.top, view.getRight(), view.getTop() + rect.bottom);
                        snapshot = drawable;
                        break capture;
                    }
                    catch (final OutOfMemoryError outOfMemoryError) {
                        // On out of memory the partial bitmap is freed and snapshot stays null, so
                        // the rebind still happens without an animation.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
        // Slide direction is 1 when the index grows and -1 otherwise, including an unchanged
        // index.
        final int direction = (newIndex > this.index) ? 1 : -1;
        this.ownerKey = ownerKey;
        this.ownerTag = tag;
        this.index = newIndex;
        // onBound runs after the capture, so the snapshot shows the old content while the view now
        // shows the new one.
        onBound.invoke();
        if (snapshot == null) {
            return;
        }
        this.snapshot = snapshot;
        this.snapshotView = view;
        this.getOverlay().add(snapshot);
        final int left = snapshot.getBounds().left;
        final int top = snapshot.getBounds().top;
        final int width2 = snapshot.getBounds().width();
        final int height2 = snapshot.getBounds().height();
        final int width3 = view.getWidth();
        // The overlay drawable animates over 160 ms with deceleration; the animator is kept so
        // clearSnapshot can stop it.
        final ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat.setDuration(160L);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addUpdateListener(new CardSlideListener(view, direction, width3, left, snapshot, top, width2, height2));
        ofFloat.addListener(new SnapshotListener(this, 1));
        this.animator = ofFloat;
        ofFloat.start();
    }

    public final void clearSnapshot() {
        final ValueAnimator animator = this.animator;
        this.animator = null;
        if (animator != null) {
            // Listeners are removed before cancel so cancelling notifies none of them.
            animator.removeAllListeners();
        }
        if (animator != null) {
            animator.removeAllUpdateListeners();
        }
        if (animator != null) {
            animator.cancel();
        }
        final View snapshotView = this.snapshotView;
        if (snapshotView != null) {
            // Restores the view's horizontal translation to 0 so a half-finished slide does not
            // leave it offset.
            snapshotView.setTranslationX(0.0f);
        }
        this.snapshotView = null;
        final BitmapDrawable snapshot = this.snapshot;
        if (snapshot != null) {
            // The drawable is taken off the overlay before its bitmap is recycled, so the overlay
            // never draws a recycled bitmap.
            this.getOverlay().remove(snapshot);
            snapshot.getBitmap().recycle();
        }
        this.snapshot = null;
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        i.e("event", motionEvent);
        // With swipes disabled the layout behaves like a plain LinearLayout.
        if (!this.swipeEnabled) {
            return super.dispatchTouchEvent(motionEvent);
        }
        final int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1 && actionMasked != 2) {
                // A second finger (ACTION_POINTER_DOWN) turns the gesture vertical and hands it
                // back to the parent.
                if (actionMasked == 5) {
                    this.gestureMode = 2;
                    final ViewParent parent = this.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            else if (this.gestureMode == 0) {
                final float dx = motionEvent.getX() - this.downX;
                final float dy = motionEvent.getY() - this.downY;
                final float slop = this.touchSlop;
                int gestureMode;
                // Horizontal needs dx beyond slop and more than 1.5 times dy: with slop 24, dx 30
                // and dy 15 give 1, while dx 30 and dy 25 fail the ratio and give 2 since dy
                // exceeds slop.
                if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) * 1.5f) {
                    gestureMode = 1;
                }
                else if (Math.abs(dy) > slop) {
                    gestureMode = 2;
                }
                else {
                    gestureMode = 0;
                }
                this.gestureMode = gestureMode;
                if (gestureMode == 2) {
                    final ViewParent parent2 = this.getParent();
                    if (parent2 != null) {
                        parent2.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
        else {
            // On ACTION_DOWN the start point is recorded, the mode reset, and the parent asked not
            // to intercept until the gesture is classified.
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.gestureMode = 0;
            final ViewParent parent3 = this.getParent();
            if (parent3 != null) {
                parent3.requestDisallowInterceptTouchEvent(true);
            }
        }
        try {
            final boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
            if (motionEvent.getActionMasked() == 1 && this.gestureMode == 1) {
                final float distance = motionEvent.getX() - this.downX;
                // Threshold is 48 dp, e.g. 132 px at density 2.75; shorter swipes are ignored.
                if (Math.abs(distance) >= 48 * this.getResources().getDisplayMetrics().density) {
                    final Function1 onSwipe = this.onSwipe;
                    if (onSwipe != null) {
                        int swipeDirection;
                        if (distance < 0.0f) {
                            swipeDirection = 1;
                        }
                        else {
                            swipeDirection = -1;
                        }
                        onSwipe.invoke(swipeDirection);
                    }
                }
            }
            return dispatchTouchEvent;
        }
        finally {
            // Runs even if dispatch throws: ACTION_UP or ACTION_CANCEL resets the mode and lets
            // the parent intercept again.
            if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
                this.gestureMode = 0;
                final ViewParent parent4 = this.getParent();
                if (parent4 != null) {
                    parent4.requestDisallowInterceptTouchEvent(false);
                }
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        i.e("event", motionEvent);
        if (this.swipeEnabled) {
            final int gestureMode = this.gestureMode;
            // Intercepting sends children a cancel, so a horizontal swipe, or the release of a
            // vertical drag, is never seen by them as a tap.
            if (gestureMode == 1 || (gestureMode == 2 && motionEvent.getActionMasked() == 1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        i.e("event", motionEvent);
        if (!this.swipeEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        // gestureMode is still set here because dispatchTouchEvent resets it only after this runs;
        // a release that never passed the slop counts as a click.
        if (motionEvent.getActionMasked() == 1 && this.gestureMode == 0) {
            super.performClick();
        }
        return true;
    }

    public final void setSwipeEnabled(final boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
