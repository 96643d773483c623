/*
 * A WebView that handles touch input itself before the page sees it, for element picking, a double
 * tap that triggers a toolbar callback, locking a scroll to one axis, and pull-to-refresh at the
 * page top. dispatchTouchEvent checks these in that order. Element picking and double taps go
 * through forwardTouch, which holds back the down event until the finger moves and reports a still
 * tap instead. Gesture fields are reset on each down event. touchSequence rises on every down, up,
 * cancel and secondary pointer down, and its value at the down is handed to the callback of the
 * asynchronous page-top script.
 */
package com.dormeno.app.ui;

import app.actions.DispatchingLambda;

import app.ui.LambdaFunctions;
import app.ui.LocaleIndexSupplier;
import app.ui.MultiCaseFunction2;
import app.ui.ScriptResultCallback;
import app.ui.ViewCallback;

import kotlin.Lazy;

import app.dialog.ConnectionAction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ranges.RangesKt;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

public class WebsiteWebView extends android.webkit.WebView {
    /**
     * While non-null, every touch goes through forwardTouch, so the page only sees gestures that
     * move.
     */
    public Function2 onPickElement;
    public boolean doubleTapToolbar;
    public Function0 onDoubleTapToolbar;
    public boolean lockScrollAxis;
    public boolean pullToRefresh;
    public Function1 onPullProgress;
    public Function0 onRefresh;

    /**
     * This view's own copy of the held-back down event; it is recycled in forwardTouch or
     * cancelPendingTouch.
     */
    public MotionEvent pendingDown;
    /**
     * Whether pendingDown has been sent to the page; if so, later events follow it and abandoning
     * the gesture needs a cancel.
     */
    public boolean forwarded;
    /**
     * Set by cancelPendingTouch; swallows the rest of the current gesture until its up or cancel.
     */
    public boolean consumed;
    public boolean doubleTapped;
    /**
     * Event time of the last qualifying single tap; -1 means none is waiting for a second tap.
     */
    public long lastTapTime;
    public float lastTapX;
    public float lastTapY;

    public float downX;
    public float downY;
    public boolean multiTouch;
    // 0 = not decided yet, 1 = horizontal, 2 = vertical.
    public int lockedAxis;
    public boolean scrollStarted;
    public boolean canPull;
    public boolean pulling;
    public float pullDistance;
    public int touchSequence;
    public final int touchSlop;
    public final int doubleTapSlop;
    /**
     * 144dp in pixels; a pull must reach this distance to refresh and report full progress.
     */
    public final float pullThreshold;
    public static final int DEFAULT_AXIS = 0;

    /**
     * Lazily built probe script string, created once without locking.
     */
    public final Object pageTopProbe;

    public WebsiteWebView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.onDoubleTapToolbar = LocaleIndexSupplier.NO_OP;
        this.onPullProgress = LambdaFunctions.IGNORE_FLOAT;
        this.onRefresh = LocaleIndexSupplier.NO_OP;
        this.lastTapTime = -1L;
        this.pageTopProbe = LazyKt.lazy(LazyThreadSafetyMode.NONE, new DispatchingLambda(17, this));
        this.doubleTapSlop = ViewConfiguration.get(ctx).getScaledDoubleTapSlop();
        this.touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
        this.pullThreshold = 144 * getResources().getDisplayMetrics().density;
    }

    public final Function2 getOnPickElement() {
        return this.onPickElement;
    }

    /**
     * Switching the callback drops any held-back gesture, cancelling it in the page if it was
     * already forwarded, and forgets a pending first tap.
     */
    public final void setOnPickElement(Function2 callback) {
        if (this.onPickElement != callback) {
            cancelPendingTouch();
            this.doubleTapped = false;
            this.lastTapTime = -1L;
        }
        this.onPickElement = callback;
    }

    public final boolean getDoubleTapToolbar() {
        return this.doubleTapToolbar;
    }

    /**
     * Toggling forgets a pending first tap and, during a double tap, abandons the held gesture.
     */
    public final void setDoubleTapToolbar(boolean enabled) {
        if (this.doubleTapToolbar != enabled) {
            this.lastTapTime = -1L;
            if (this.doubleTapped) {
                cancelPendingTouch();
                this.doubleTapped = false;
            }
        }
        this.doubleTapToolbar = enabled;
    }

    public final Function0 getOnDoubleTapToolbar() {
        return this.onDoubleTapToolbar;
    }

    public final void setOnDoubleTapToolbar(Function0 function0) {
        this.onDoubleTapToolbar = function0;
    }

    public final boolean getLockScrollAxis() {
        return this.lockScrollAxis;
    }

    public final void setLockScrollAxis(boolean locked) {
        this.lockScrollAxis = locked;
    }

    public final boolean getPullToRefresh() {
        return this.pullToRefresh;
    }

    public final void setPullToRefresh(boolean enabled) {
        this.pullToRefresh = enabled;
    }

    public final Function1 getOnPullProgress() {
        return this.onPullProgress;
    }

    public final void setOnPullProgress(Function1 function1) {
        this.onPullProgress = function1;
    }

    public final Function0 getOnRefresh() {
        return this.onRefresh;
    }

    public final void setOnRefresh(Function0 function0) {
        this.onRefresh = function0;
    }

    private final String getPageTopProbe() {
        return (String) ((Lazy) this.pageTopProbe).getValue();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == 0) {
            this.consumed = false;
        }
        // After cancelPendingTouch, the rest of the gesture is swallowed; its up (1) or cancel (3)
        // clears the flag.
        if (this.consumed) {
            if (ev.getActionMasked() == 1 || ev.getActionMasked() == 3) {
                this.consumed = false;
            }
            return true;
        }
        // Element picking takes priority over every other feature.
        if (this.onPickElement != null) {
            forwardTouch(ev, new MultiCaseFunction2(4, this));
            return true;
        }
        // On each down, the touch completes a double tap if the previous tap was within the
        // double-tap timeout and doubleTapSlop. Example: slop 100px, dx 60, dy 80 gives 3600 +
        // 6400 = 10000 ≤ 10000, so it counts.
        if (this.doubleTapToolbar && ev.getActionMasked() == 0) {
            float dx = ev.getX() - this.lastTapX;
            float dy = ev.getY() - this.lastTapY;
            boolean isQuick = false;
            if (this.lastTapTime >= 0) {
                long timeout = android.view.ViewConfiguration.getDoubleTapTimeout();
                long dt = ev.getEventTime() - this.lastTapTime;
                if (0 <= dt ? dt <= timeout : false) {
                    float slop = this.doubleTapSlop;
                    isQuick = (dx * dx) + (dy * dy) <= slop * slop;
                }
            }
            this.doubleTapped = isQuick;
            // The first tap is used up either way, so a third tap cannot chain onto the second.
            this.lastTapTime = -1L;
        }
        // The second tap of a double tap, and the rest of any held gesture, go through
        // forwardTouch with a ConnectionAction built from this event as the tap handler.
        if (this.doubleTapped || this.pendingDown != null) {
            forwardTouch(ev, new ConnectionAction(ev, 7, this));
            if (ev.getActionMasked() == 1 || ev.getActionMasked() == 3) {
                this.doubleTapped = false;
            }
            return true;
        }
        // Records a single tap: a one-finger up with no axis locked, within touchSlop of the down
        // and shorter than the long-press timeout.
        if (this.doubleTapToolbar && ev.getActionMasked() == 1 && !this.multiTouch && this.lockedAxis == 0
                && Math.max(Math.abs(ev.getX() - this.downX), Math.abs(ev.getY() - this.downY)) <= this.touchSlop
                && ev.getEventTime() - ev.getDownTime() < android.view.ViewConfiguration.getLongPressTimeout()) {
            this.lastTapTime = ev.getEventTime();
            this.lastTapX = ev.getX();
            this.lastTapY = ev.getY();
        }
        // A cancel or a second pointer (5) breaks any double-tap chain.
        if (ev.getActionMasked() == 3 || ev.getActionMasked() == 5) {
            this.lastTapTime = -1L;
        }
        int actionMasked = ev.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1 && actionMasked != 3) {
                // A second pointer makes the gesture multi-touch, clears the axis lock and any
                // pull, and reports progress 0.
                if (actionMasked == 5) {
                    this.touchSequence++;
                    this.multiTouch = true;
                    this.lockedAxis = 0;
                    this.scrollStarted = false;
                    if (this.pulling) {
                        this.pullDistance = 0.0f;
                        this.onPullProgress.invoke(Float.valueOf(0.0f));
                    }
                }
            } else {
                this.touchSequence++;
            }
        } else {
            this.downX = ev.getX();
            this.downY = ev.getY();
            this.lockedAxis = 0;
            this.multiTouch = false;
            // A pull is possible only with the feature on and a page that cannot scroll further
            // up.
            this.canPull = this.pullToRefresh && !canScrollVertically(-1);
            this.scrollStarted = false;
            this.pulling = false;
            this.pullDistance = 0.0f;
            int sequence = this.touchSequence + 1;
            this.touchSequence = sequence;
            if (this.canPull) {
                float startX = this.downX;
                float startY = this.downY;
                ViewCallback callback = new ViewCallback(sequence, this);
                // Run the page-top probe script at the touch position, given as fractions of the view size.
                if (getWidth() > 0 && getHeight() > 0) {
                    // Example: a touch at (540, 300) in a 1080x1200 view calls the probe with 0.5
                    // and 0.25.
                    evaluateJavascript("(" + getPageTopProbe() + ")(" + (startX / getWidth()) + ", " + (startY / getHeight()) + ")", new ScriptResultCallback(1, callback));
                } else {
                    // With no size yet, the callback gets false at once.
                    callback.invoke(Boolean.FALSE);
                }
            }
        }
        float dx2 = ev.getX() - this.downX;
        float dy2 = ev.getY() - this.downY;
        if (!this.multiTouch && (ev.getActionMasked() == 2 || ev.getActionMasked() == 1)) {
            // The axis is fixed once, when the finger first passes touchSlop: horizontal if |dx| >
            // |dy|. Pulling stays possible only if scrollStarted is already set and the move is
            // vertical and downward.
            if (this.lockedAxis == 0 && Math.max(Math.abs(dx2), Math.abs(dy2)) > this.touchSlop) {
                this.lockedAxis = Math.abs(dx2) > Math.abs(dy2) ? 1 : 2;
                this.canPull = this.canPull && this.scrollStarted && this.lockedAxis == 2 && dy2 > 0.0f;
            }
            // A downward pull takes over the gesture: the page gets a cancel event.
            if (this.canPull && this.lockedAxis == 2 && !this.pulling) {
                // The page gets a cancelled copy so it ends its own handling of the gesture;
                // pulling then stays on until up or cancel.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(3);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                this.pulling = true;
            }
            if (this.pulling && !this.multiTouch) {
                // The pull counts from the slop. Example: touchSlop 24 and dy 200 give 176px; at
                // density 3 the threshold is 432px, so progress is about 0.41.
                float distance = Math.max(0.0f, dy2 - this.touchSlop);
                this.pullDistance = distance;
                this.onPullProgress.invoke(Float.valueOf(RangesKt.coerceIn(distance / this.pullThreshold, 0.0f, 1.0f)));
            }
        }
        // While pulling, every event is swallowed. Progress always returns to 0 at the end, and a
        // refresh fires only on a one-finger up past the threshold.
        if (this.pulling) {
            if (ev.getActionMasked() == 1 || ev.getActionMasked() == 3) {
                boolean shouldRefresh = ev.getActionMasked() == 1 && !this.multiTouch && this.pullDistance >= this.pullThreshold;
                this.pulling = false;
                this.onPullProgress.invoke(Float.valueOf(0.0f));
                if (shouldRefresh) {
                    this.onRefresh.invoke();
                }
            }
            return true;
        }
        if (this.lockScrollAxis && !this.multiTouch && this.lockedAxis != 0) {
            // Pin the coordinate of the other axis so the page scrolls along one axis only.
            MotionEvent axisEvent = MotionEvent.obtainNoHistory(ev);
            // A vertical lock keeps x at downX, and a horizontal lock keeps y at downY; the copy
            // carries no batched history points.
            axisEvent.setLocation(this.lockedAxis == 2 ? this.downX : ev.getX(), this.lockedAxis == 1 ? this.downY : ev.getY());
            boolean result = super.dispatchTouchEvent(axisEvent);
            axisEvent.recycle();
            return result;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Holds back the down event until the gesture moves; a still tap is reported to onTap instead.
    public final void forwardTouch(MotionEvent event, Function2 onTap) {
        // A new down discards any previous held gesture, sending the page a cancel if it had been
        // forwarded.
        if (event.getActionMasked() == 0) {
            cancelPendingTouch();
            this.consumed = false;
            this.pendingDown = MotionEvent.obtain(event);
            this.forwarded = false;
            return;
        }
        MotionEvent down = this.pendingDown;
        if (down == null) {
            return;
        }
        float dx = event.getX() - down.getX();
        float dy = event.getY() - down.getY();
        float distance = Math.max(Math.abs(dx), Math.abs(dy));
        // The held down is sent once the finger passes touchSlop or a second pointer goes down;
        // after that, every event of the gesture follows it.
        if (!this.forwarded && (event.getActionMasked() == 2 || event.getActionMasked() == 5)
                && (event.getPointerCount() > 1 || distance > this.touchSlop)) {
            super.dispatchTouchEvent(down);
            this.forwarded = true;
        }
        if (this.forwarded) {
            super.dispatchTouchEvent(event);
        }
        if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
            // A tap is an up that was never forwarded and stayed within touchSlop; onTap gets its
            // position as fractions of the view size clamped to 0..1.
            boolean isTap = !this.forwarded && event.getActionMasked() == 1 && distance <= this.touchSlop;
            down.recycle();
            this.pendingDown = null;
            this.forwarded = false;
            if (isTap && getWidth() > 0 && getHeight() > 0) {
                onTap.invoke(RangesKt.coerceIn(event.getX() / getWidth(), 0.0f, 1.0f), RangesKt.coerceIn(event.getY() / getHeight(), 0.0f, 1.0f));
            }
        }
    }

    public final void cancelPendingTouch() {
        MotionEvent event = this.pendingDown;
        if (event == null) {
            return;
        }
        // The page gets a cancel only if it has already seen the down.
        if (this.forwarded) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(3);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        event.recycle();
        this.pendingDown = null;
        this.forwarded = false;
        // Makes dispatchTouchEvent swallow the remaining events of the current gesture.
        this.consumed = true;
    }
}
