/*
 * Lets a RecyclerView pan its content sideways by finger drag while leaving vertical drags to the
 * list. onInterceptTouchEvent records where a touch starts and decides whether a move is a
 * horizontal drag. Once it returns true, later events of that gesture go to onTouchEvent, which
 * shifts the activity's horizontal offset by each move's distance. The drag state lives in Ref
 * holders passed in, so any code holding the same holders sees the same flag and coordinates.
 */
package app.media;

import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.DiffActivity;

public final class HorizontalSwipeListener implements RecyclerView.OnItemTouchListener {
    public final GestureDetector gestureDetector;
    public final kotlin.jvm.internal.Ref.BooleanRef dragging;
    public final kotlin.jvm.internal.Ref.FloatRef downX;
    public final kotlin.jvm.internal.Ref.FloatRef downY;
    public final kotlin.jvm.internal.Ref.FloatRef lastX;
    public final DiffActivity activity;
    public final int touchSlop;

    public HorizontalSwipeListener(GestureDetector gestureDetector, kotlin.jvm.internal.Ref.BooleanRef dragging, kotlin.jvm.internal.Ref.FloatRef downX, kotlin.jvm.internal.Ref.FloatRef downY, kotlin.jvm.internal.Ref.FloatRef lastX, DiffActivity activity, int touchSlop) {
        this.gestureDetector = gestureDetector;
        this.dragging = dragging;
        this.downX = downX;
        this.downY = downY;
        this.lastX = lastX;
        this.activity = activity;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        kotlin.jvm.internal.Ref.FloatRef lastX = this.lastX;
        kotlin.jvm.internal.Ref.FloatRef downY = this.downY;
        kotlin.jvm.internal.Ref.FloatRef downX = this.downX;
        kotlin.jvm.internal.Ref.BooleanRef dragging = this.dragging;
        DiffActivity activity = this.activity;
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel. A drag is only
        // considered while maxHorizontalScroll reports room to scroll.
        if (actionMasked != 0) {
            if (actionMasked == 2 && !dragging.element) {
                if (activity.maxHorizontalScroll() > 0) {
                    float dx = Math.abs(event.getX() - downX.element);
                    float dy = Math.abs(event.getY() - downY.element);
                    // Take over only clearly horizontal drags
                    if (dx > touchSlop && dx > dy * 1.5F) {
                        // Example: slop 16, dx 30, dy 15 gives 30 > 16 and 30 > 22.5, so the drag
                        // starts; with dy 25 it does not, since 30 < 37.5.
                        dragging.element = true;
                        lastX.element = event.getX();
                    }
                }
            }
        } else {
            // A new touch resets dragging and stops any running animation so the finger takes over
            // from it.
            dragging.element = false;
            downX.element = event.getX();
            downY.element = event.getY();
            lastX.element = event.getX();
            ValueAnimator animator = activity.animator;
            if (animator != null) {
                animator.cancel();
            }
        }
        return dragging.element;
    }

    @Override
    public final void onTouchEvent(RecyclerView view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        if (actionMasked != 1) {
            if (actionMasked == 2) {
                DiffActivity activity = this.activity;
                int offset = activity.scrollOffset;
                kotlin.jvm.internal.Ref.FloatRef lastX = this.lastX;
                // Moving the finger left makes lastX minus x positive and raises the offset; for
                // example, lastX 200 and x 180 add 20.
                activity.setHorizontalOffset(offset + (int) (lastX.element - event.getX()));
                lastX.element = event.getX();
                return;
            }
            if (actionMasked != 3) {
                return;
            }
        }
        // Up and cancel end the drag; other actions are ignored.
        dragging.element = false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
