/*
 * Watches touches on the browser's RecyclerView to detect a horizontal swipe, without ever
 * consuming events. A touch-down records the start point and resets the swiping flag. The first
 * later move past the slop that is more horizontal than vertical sets the flag and passes the
 * horizontal offset to the host listener. The start point and flag live in Ref holders supplied by
 * the constructor, so they are shared with the code that created them.
 */
package app.media;

import app.ui.BrowserFragment;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerSwipeListener implements RecyclerView.OnItemTouchListener {
    public final BrowserFragment owner;
    public final kotlin.jvm.internal.Ref.FloatRef startX;
    public final kotlin.jvm.internal.Ref.FloatRef startY;
    public final kotlin.jvm.internal.Ref.BooleanRef swiping;
    /**
     * Threshold compared with the absolute horizontal offset, in the same units as MotionEvent
     * coordinates.
     */
    public final float touchSlop;

    public RecyclerSwipeListener(BrowserFragment fileBrowserFragment, kotlin.jvm.internal.Ref.FloatRef startX, kotlin.jvm.internal.Ref.FloatRef startY, kotlin.jvm.internal.Ref.BooleanRef swiping, float touchSlop) {
        this.owner = fileBrowserFragment;
        this.startX = startX;
        this.startY = startY;
        this.swiping = swiping;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        float deltaX;
        l2.h_2.e("rv", rv);
        l2.h_2.e("e", e);
        int actionMasked = e.getActionMasked();
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Up, cancel and other actions return false
        // and leave the state unchanged.
        if (actionMasked != 0) {
            // Once swiping is set, later moves are skipped until the next down, so setSpeed fires
            // at most once per gesture. Example: with slop 8, a move of deltaX 12 and deltaY 5
            // starts a swipe, while deltaX 12 and deltaY 15 does not.
            if (actionMasked == 2 && !this.swiping.element) {
                deltaX = e.getX() - this.startX.element;
                float deltaY = e.getY() - this.startY.element;
                // A swipe starts only once the move passes the slop and is more horizontal than vertical
                if (!(Math.abs(deltaX) > this.touchSlop && Math.abs(deltaX) > Math.abs(deltaY))) {
                    return false;
                }
                this.swiping.element = true;
                PlayerCallbacks callbacks = this.owner.getHostListener();
                if (callbacks != null) {
                    // The offset is signed, so a leftward swipe passes a negative value.
                    callbacks.setSpeed(deltaX);
                }
            }
            return false;
        } else {
            PlayerCallbacks callbacks = this.owner.getHostListener();
            if (callbacks != null) {
                callbacks.updateItem(this.owner);
            }
            // awaitingLockPath is cleared on every touch-down, whether or not a host listener is attached.
            this.owner.awaitingLockPath = false;
            this.startX.element = e.getX();
            this.startY.element = e.getY();
            this.swiping.element = false;
            // Returning false lets the RecyclerView go on handling scrolls and clicks itself.
            return false;
        }
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
