/*
 * Detects horizontal swipes over a RecyclerView for CompareActivity. On ACTION_DOWN it records
 * position and time; on move or up it marks a swipe once callback allows it and the motion passes
 * the touch slop and is mostly horizontal. If the ACTION_UP itself turns the swipe on, children
 * receive a cancel and a fast enough horizontal velocity calls onFling once. Other events go to a
 * GestureDetector.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.CompareActivity;

public final class SwipeTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    /**
     * Must return a Boolean; it decides whether a swipe may start at this moment.
     */
    public final CompareActivityTask callback;

    public final CompareActivityLambda onFling;

    public final GestureDetector gestureDetector;

    /**
     * Device-scaled distance a touch must move before it counts as a drag.
     */
    public final float touchSlop;

    public float downX;

    public float downY;

    public long downTime;

    public boolean swiping;

    /**
     * Ensures onFling runs at most once per gesture; reset on ACTION_DOWN.
     */
    public boolean flung;

    public SwipeTouchListener(
            CompareActivity compareActivity,
            CompareActivityTask compareActivityTask,
            CompareActivityLambda compareActivityLambda
    ) {
        this.callback = compareActivityTask;
        this.onFling = compareActivityLambda;
        this.touchSlop = ViewConfiguration.get(compareActivity).getScaledTouchSlop();
        this.gestureDetector = new GestureDetector(compareActivity, new GestureModeListener(0, this));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        T2.i.e("rv", recyclerView);
        T2.i.e("event", motionEvent);
        // Swiping state before this event; the fling branch below runs only when swiping turned on
        // during this ACTION_UP.
        boolean z = this.swiping;
        int actionMasked = motionEvent.getActionMasked();
        boolean z2 = true;
        if (actionMasked != 0) {
            if (actionMasked == 1 || actionMasked == 2) {
                if (!this.swiping && ((Boolean) this.callback.invoke()).booleanValue()) {
                    float x = motionEvent.getX() - this.downX;
                    float y = motionEvent.getY() - this.downY;
                    // A swipe moves past the touch slop and is clearly more horizontal than vertical.
                    if (Math.abs(x) <= this.touchSlop || Math.abs(x) <= Math.abs(y) * 1.5f) {
                        z2 = false;
                    }
                    this.swiping = z2;
                }
            }
        } else {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.downTime = motionEvent.getEventTime();
            this.swiping = false;
            this.flung = false;
        }
        // A swipe detected on a move returns true, so RecyclerView sends the rest of that gesture
        // to onTouchEvent and the GestureDetector, not here.
        if (motionEvent.getActionMasked() == 1 && this.swiping && !z) {
            MotionEvent motionEventObtain = MotionEvent.obtain(motionEvent);
            // 3 is ACTION_CANCEL; children receive a cancelled copy so they drop any pressed or
            // click state.
            motionEventObtain.setAction(3);
            try {
                for (int c = 0; c < recyclerView.getChildCount(); c++) {
                    recyclerView.getChildAt(c).dispatchTouchEvent(motionEventObtain);
                }
            } finally {
                // The copy from MotionEvent.obtain is recycled even if a child throws.
                motionEventObtain.recycle();
            }
            // Horizontal velocity in pixels per second.
            float x2 = ((motionEvent.getX() - this.downX) * 1000) / u.g_2.y(motionEvent.getEventTime() - this.downTime, 1L);
            // For example, 120 px over 100 ms gives 1200 px/s, which passes the 600 threshold; 50
            // px over 100 ms gives 500 and does not.
            if (Math.abs(x2) >= 600.0f && !this.flung) {
                this.flung = true;
                this.onFling.invoke(Float.valueOf(x2));
            }
        } else {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        // Returning true makes RecyclerView intercept the gesture from its children.
        return this.swiping;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        T2.i.e("event", motionEvent);
        // After interception, events arrive here instead of through onInterceptTouchEvent.
        this.gestureDetector.onTouchEvent(motionEvent);
    }
}
