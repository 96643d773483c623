package app.media;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.CompareActivity;

/**
 * Decides per gesture whether the RecyclerView hands touches to this listener instead of its
 * children.
 */
public final class CompareTouchListener implements d1.a0_2 {
    public final GestureDetector gestureDetector;
    public final l2.k_2 touchState;
    public final l2.l_2 startX;
    public final l2.l_2 startY;
    public final CompareActivity activity;
    public final int touchSlop;

    public CompareTouchListener(GestureDetector gestureDetector, l2.k_2 touchState, l2.l_2 startX, l2.l_2 startY, CompareActivity compareActivity, int touchSlop) {
        this.gestureDetector = gestureDetector;
        this.touchState = touchState;
        this.startX = startX;
        this.startY = startY;
        this.activity = compareActivity;
        this.touchSlop = touchSlop;
    }

    @Override
    public final void c(boolean disallow) {
    }

    // Intercepts the gesture once it turns into a mostly horizontal drag past the touch slop.
    @Override
    public final boolean a(RecyclerView view, MotionEvent event) {
        l2.h_2.e("view", view);
        l2.h_2.e("e", event);
        // The detector is fed before the intercept decision, so it sees every event, including the
        // down.
        this.gestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        l2.l_2 startYRef = this.startY;
        l2.l_2 startXRef = this.startX;
        l2.k_2 intercepting = this.touchState;
        // ACTION_DOWN starts a new gesture: clear the flag and record where it began.
        if (actionMasked == 0) {
            intercepting.X = false;
            startXRef.X = event.getX();
            startYRef.X = event.getY();
        } else if (actionMasked == 2 && !intercepting.X) {
            // In landscape, the gesture is never intercepted.
            if (!this.activity.isLandscape()) {
                float fAbs = Math.abs(event.getX() - startXRef.X);
                float fAbs2 = Math.abs(event.getY() - startYRef.X);
                // Horizontal travel must pass the slop and exceed 1.5 times the vertical travel.
                // With slop 16, dx 30 and dy 18, 30 > 27 intercepts.
                if (fAbs > this.touchSlop && fAbs > fAbs2 * 1.5f) {
                    intercepting.X = true;
                }
            }
        }
        return intercepting.X;
    }

    @Override
    public final void b(RecyclerView view, MotionEvent event) {
        l2.h_2.e("e", event);
        this.gestureDetector.onTouchEvent(event);
        // ACTION_UP or ACTION_CANCEL ends the gesture, so the next one starts without
        // interception.
        if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
            this.touchState.X = false;
        }
    }
}
