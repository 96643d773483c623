/*
 * Lets a RecyclerView take over a touch stream when the user drags mostly sideways in portrait,
 * and leaves vertical scrolling alone. The drag state and start point live in Ref holders passed
 * in by the creator. Every event in both callbacks is also fed to the shared GestureDetector.
 */
package app.media;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.CompareActivity;

/**
 * onInterceptTouchEvent sets the intercept flag, and onTouchEvent clears it when the gesture ends,
 * so the next gesture starts fresh.
 */
public final class CompareTouchListener implements RecyclerView.OnItemTouchListener {
    public final GestureDetector gestureDetector;
    public final kotlin.jvm.internal.Ref.BooleanRef touchState;
    public final kotlin.jvm.internal.Ref.FloatRef startX;
    public final kotlin.jvm.internal.Ref.FloatRef startY;
    public final CompareActivity activity;
    public final int touchSlop;

    public CompareTouchListener(GestureDetector gestureDetector, kotlin.jvm.internal.Ref.BooleanRef touchState, kotlin.jvm.internal.Ref.FloatRef startX, kotlin.jvm.internal.Ref.FloatRef startY, CompareActivity compareActivity, int touchSlop) {
        this.gestureDetector = gestureDetector;
        this.touchState = touchState;
        this.startX = startX;
        this.startY = startY;
        this.activity = compareActivity;
        this.touchSlop = touchSlop;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    // Intercepts the gesture once it turns into a mostly horizontal drag past the touch slop.
    @Override
    public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        l2.h_2.e("view", view);
        l2.h_2.e("e", event);
        this.gestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        kotlin.jvm.internal.Ref.FloatRef startYRef = this.startY;
        kotlin.jvm.internal.Ref.FloatRef startXRef = this.startX;
        kotlin.jvm.internal.Ref.BooleanRef intercepting = this.touchState;
        // ACTION_DOWN resets the flag and records the start point; later ACTION_MOVE events
        // measure from it.
        if (actionMasked == 0) {
            intercepting.element = false;
            startXRef.element = event.getX();
            startYRef.element = event.getY();
        } else if (actionMasked == 2 && !intercepting.element) {
            // In landscape the flag is never set, so the list keeps every gesture.
            if (!this.activity.isLandscape()) {
                float fAbs = Math.abs(event.getX() - startXRef.element);
                float fAbs2 = Math.abs(event.getY() - startYRef.element);
                // Example with slop 16: dx 30, dy 15 intercepts because 30 > 16 and 30 > 22.5,
                // while dx 30, dy 25 does not because 30 < 37.5.
                if (fAbs > this.touchSlop && fAbs > fAbs2 * 1.5f) {
                    intercepting.element = true;
                }
            }
        }
        // Once true, the RecyclerView sends the rest of the gesture to onTouchEvent instead of its
        // children.
        return intercepting.element;
    }

    @Override
    public final void onTouchEvent(RecyclerView view, MotionEvent event) {
        l2.h_2.e("e", event);
        this.gestureDetector.onTouchEvent(event);
        // ACTION_UP or ACTION_CANCEL clears the flag so the next gesture is judged from scratch.
        if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
            this.touchState.element = false;
        }
    }
}
