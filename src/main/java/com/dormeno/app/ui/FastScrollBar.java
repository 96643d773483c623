/*
 * Vertical fast-scroll thumb whose position is held as a fraction of the track. A touch down on
 * the thumb, within 6 dp, starts a drag. Each move while dragging, and the final up or cancel,
 * turns the touch y into a fraction, stores it through setFraction and reports it to dragListener
 * along with a finished flag. Every change of fraction shows the bar and schedules hideRunnable
 * for one second later. Disabling the view cancels that and hides it at once, and the view starts
 * out hidden with alpha 0.
 */
package com.dormeno.app.ui;

import app.ui.FastScrollHideTask;

import kotlin.jvm.functions.Function2;

import T2.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import u.g_2;

public final class FastScrollBar extends View {
    public final float density;
    public final FastScrollHideTask hideRunnable;
    public Function2 dragListener;
    /**
     * True from an accepted touch down until up or cancel; it widens the bar and changes its
     * colour.
     */
    public boolean dragging;
    public float fraction;
    /**
     * A 44 dp thumb, in pixels.
     */
    public final float thumbHeight;
    public static final int DEFAULT_VALUE = 0;
    public final Paint paint = new Paint(1);

    public FastScrollBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.hideRunnable = new FastScrollHideTask(this, 0);
        Intrinsics.checkNotNullParameter("context", context);
        float density = getResources().getDisplayMetrics().density;
        this.density = density;
        this.thumbHeight = density * 44.0f;
        // Starts hidden: fully transparent and INVISIBLE (4) until show is called.
        setAlpha(0.0f);
        setVisibility(4);
    }

    public final void dragTo(float y, boolean finished) {
        float thumbHeight = this.thumbHeight;
        // The thumb's top can only travel over the view height minus the thumb height.
        float trackHeight = getHeight() - thumbHeight;
        // y is treated as the thumb's centre. Example: height 1000 and a thumb of 100 give a track
        // of 900, so y 500 gives (500 - 50) / 900 = 0.5. A track of zero or less gives 0.
        setFraction(!(trackHeight <= 0.0f) ? (y - (thumbHeight / 2)) / trackHeight : 0.0f);
        Function2 function2 = this.dragListener;
        if (function2 != null) {
            // The listener receives the stored fraction, not the raw value, and is called even
            // when setFraction left it unchanged.
            function2.invoke(Float.valueOf(this.fraction), Boolean.valueOf(finished));
        }
    }

    public final boolean getDragging() {
        return this.dragging;
    }

    public final float getFraction() {
        return this.fraction;
    }

    public final Function2 getOnDrag() {
        return this.dragListener;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide so it does not run after the view leaves the window.
        removeCallbacks(this.hideRunnable);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter("canvas", canvas);
        if (!isEnabled()) {
            return;
        }
        float centerX = getWidth() / 2.0f;
        float thumbTop = g_2.x(getHeight() - this.thumbHeight, 0.0f) * this.fraction;
        // 9 dp wide while dragging and 6 dp otherwise; a corner radius of half the width gives
        // round ends.
        float barWidth = (this.dragging ? 9 : 6) * this.density;
        Paint paint = this.paint;
        // One packed ARGB colour while dragging, another otherwise.
        paint.setColor(this.dragging ? -10044566 : -1333755776);
        float halfWidth = barWidth / 2;
        canvas.drawRoundRect(centerX - halfWidth, thumbTop, centerX + halfWidth, thumbTop + this.thumbHeight, halfWidth, halfWidth, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter("event", motionEvent);
        if (!isEnabled()) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // Action codes: 0 is DOWN, 1 UP, 2 MOVE, 3 CANCEL.
        if (actionMasked == 0) {
            // Only start dragging when the touch lands on the thumb, with some slop
            float thumbTop = g_2.x(getHeight() - this.thumbHeight, 0.0f) * this.fraction;
            // Touches more than 6 dp above or below the thumb return false, so the rest of that
            // gesture is not sent to this view. Example: density 2, thumb top 300 and thumb height
            // 88 accept y from 288 to 400.
            if (motionEvent.getY() < thumbTop - (this.density * 6.0f)) {
                return false;
            }
            if (motionEvent.getY() > thumbTop + this.thumbHeight + (this.density * 6.0f)) {
                return false;
            }
            this.dragging = true;
            // The hide timer is stopped while held, and the parent is told not to intercept, so a
            // scrolling container does not take over the drag.
            removeCallbacks(this.hideRunnable);
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            invalidate();
            return true;
        }
        // UP, CANCEL and a MOVE without a drag fall through to the block below; any other action
        // returns the dragging flag.
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    return this.dragging;
                }
            } else if (this.dragging) {
                dragTo(motionEvent.getY(), false);
                return true;
            }
        }
        if (this.dragging) {
            // The final position is reported with finished set to true; interception is then
            // allowed again, and show restarts the hide timer.
            dragTo(motionEvent.getY(), true);
            this.dragging = false;
            ViewParent parent2 = getParent();
            if (parent2 != null) {
                parent2.requestDisallowInterceptTouchEvent(false);
            }
            show();
            invalidate();
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling only calls the superclass; disabling also hides the bar at once and cancels any
        // pending hide or fade.
        if (enabled) {
            return;
        }
        removeCallbacks(this.hideRunnable);
        animate().cancel();
        setAlpha(0.0f);
        setVisibility(4);
    }

    public final void setFraction(float value) {
        float clamped = g_2.B(value, 0.0f, 1.0f);
        // An unchanged value skips show and invalidate, so repeated identical updates do not
        // restart the hide timer.
        if (clamped == this.fraction) {
            return;
        }
        this.fraction = clamped;
        show();
        invalidate();
    }

    public final void setOnDrag(Function2 function2) {
        this.dragListener = function2;
    }

    /** For listeners that only take the fraction; the finished flag is dropped. */
    public final void setOnDrag(final kotlin.jvm.functions.Function1<? super Float, kotlin.Unit> listener) {
        setOnDrag((Function2<Object, Object, Object>) (fraction, finished) -> listener.invoke((Float) fraction));
    }

    public final void show() {
        // A disabled bar is never shown.
        if (!isEnabled()) {
            return;
        }
        FastScrollHideTask fastScrollHideTask = this.hideRunnable;
        removeCallbacks(fastScrollHideTask);
        animate().cancel();
        setAlpha(1.0f);
        setVisibility(0);
        // Each call restarts the 1000 ms countdown, so hideRunnable runs one second after the
        // latest show.
        postDelayed(fastScrollHideTask, 1000L);
    }
}
