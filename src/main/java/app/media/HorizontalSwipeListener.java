package app.media;

import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.DiffActivity;

/**
 * Takes over horizontal drags on the list to scroll activity sideways, while other drags stay with
 * the list.
 */
public final class HorizontalSwipeListener implements d1.a0_2 {
    public final GestureDetector gestureDetector;
    public final l2.k_2 dragging;
    public final l2.l_2 downX;
    public final l2.l_2 downY;
    public final l2.l_2 lastX;
    public final DiffActivity activity;
    public final int touchSlop;

    public HorizontalSwipeListener(GestureDetector gestureDetector, l2.k_2 dragging, l2.l_2 downX, l2.l_2 downY, l2.l_2 lastX, DiffActivity activity, int touchSlop) {
        this.gestureDetector = gestureDetector;
        this.dragging = dragging;
        this.downX = downX;
        this.downY = downY;
        this.lastX = lastX;
        this.activity = activity;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean a(RecyclerView view, MotionEvent event) {
        // Every event reaches the detector whether or not a drag has started.
        gestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        l2.l_2 lastX = this.lastX;
        l2.l_2 downY = this.downY;
        l2.l_2 downX = this.downX;
        l2.k_2 dragging = this.dragging;
        DiffActivity activity = this.activity;
        // In MotionEvent, 0 is ACTION_DOWN and 2 is ACTION_MOVE.
        if (actionMasked != 0) {
            if (actionMasked == 2 && !dragging.X) {
                // Drags are claimed only while there is horizontal content to scroll.
                if (activity.getMaxScrollX() > 0) {
                    float dx = Math.abs(event.getX() - downX.X);
                    float dy = Math.abs(event.getY() - downY.X);
                    // Take over only clearly horizontal drags
                    if (dx > touchSlop && dx > dy * 1.5F) {
                        // Needs dx past touchSlop and over 1.5 times dy, so dx 30 with dy 15
                        // qualifies and dx 30 with dy 25 does not. lastX restarts here so the
                        // first scroll step leaves out the slop.
                        dragging.X = true;
                        lastX.X = event.getX();
                    }
                }
            }
        } else {
            dragging.X = false;
            downX.X = event.getX();
            downY.X = event.getY();
            lastX.X = event.getX();
            // A new touch stops any running scroll animation.
            ValueAnimator animator = activity.scrollAnimator;
            if (animator != null) {
                animator.cancel();
            }
        }
        // Once true, interception continues until the next down, up or cancel resets it.
        return dragging.X;
    }

    @Override
    public final void b(RecyclerView view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        if (actionMasked != 1) {
            if (actionMasked == 2) {
                DiffActivity activity = this.activity;
                int offset = activity.horizontalOffset;
                l2.l_2 lastX = this.lastX;
                // The offset grows as the finger moves left, so going from lastX 100 to x 80 adds
                // 20.
                activity.setHorizontalOffset(offset + (int) (lastX.X - event.getX()));
                lastX.X = event.getX();
                return;
            }
            if (actionMasked != 3) {
                return;
            }
        }
        // Reached on ACTION_UP (1) and ACTION_CANCEL (3).
        dragging.X = false;
    }

    /**
     * Requests to disallow interception are ignored.
     */
    @Override
    public final void c(boolean disallowIntercept) {}
}
