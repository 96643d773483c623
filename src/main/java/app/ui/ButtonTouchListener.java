/*
 * Decides whether a finger lifted over the receiver view landed on one of the row's visible,
 * clickable buttons, translating both into the row's coordinate space. On such a release it sends
 * the touched view a cancel event and consumes the touch; every other event is left unconsumed.
 */
package app.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class ButtonTouchListener implements View.OnTouchListener {

    /**
     * Scratch rectangle, overwritten on each release with the receiver's offset inside row; bounds
     * is reused the same way for each button, so neither holds lasting state.
     */
    public final Rect origin;

    public final View receiver;

    public final ViewGroup row;

    public final View[] buttons;

    public final Rect bounds;

    public ButtonTouchListener(Rect rect, View view, ViewGroup viewGroup, View[] viewArr, Rect rect2) {
        this.origin = rect;
        this.receiver = view;
        this.row = viewGroup;
        this.buttons = viewArr;
        this.bounds = rect2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent e) {
        T2.i.e("$origin", this.origin);
        T2.i.e("$receiver", this.receiver);
        T2.i.e("$row", this.row);
        T2.i.e("$buttons", this.buttons);
        T2.i.e("$bounds", this.bounds);
        // Only ACTION_UP (1) is examined; downs and moves return false so normal handling goes on.
        if (e.getActionMasked() != 1) {
            return false;
        }
        Rect rect = this.origin;
        rect.set(0, 0, 0, 0);
        View receiverView = this.receiver;
        ViewGroup viewGroup = this.row;
        // When receiver is the row itself, the zero offset is already correct.
        if (receiverView != viewGroup) {
            viewGroup.offsetDescendantRectToMyCoords(receiverView, rect);
        }
        boolean hit = false;
        for (View button : this.buttons) {
            // A button counts only if it is VISIBLE (0) and clickable; the first hit stops the
            // scan.
            boolean inside = button.getVisibility() == 0 && button.isClickable();
            if (inside) {
                Rect buttonBounds = this.bounds;
                button.getDrawingRect(buttonBounds);
                viewGroup.offsetDescendantRectToMyCoords(button, buttonBounds);
                // Event coordinates are relative to the receiver, so its offset is added: a touch
                // at (20, 5) in a receiver placed at (0, 100) tests row point (20, 105).
                inside = buttonBounds.contains((int) (e.getX() + rect.left), (int) (e.getY() + rect.top));
            }
            if (inside) {
                hit = true;
                break;
            }
        }
        if (hit) {
            // Cancel the receiver's own gesture when the touch is released over a button.
            MotionEvent cancelEvent = MotionEvent.obtain(e);
            cancelEvent.setAction(3);
            try {
                view.onTouchEvent(cancelEvent);
            } finally {
                cancelEvent.recycle();
            }
        }
        return hit;
    }
}
