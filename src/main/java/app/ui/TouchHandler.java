/*
 * Touch listener with two modes chosen by kind. Kind 0 makes a view act as a press-and-hold
 * button: ACTION_DOWN runs the action at once and posts a q1.v_2 runnable on the handler after 400
 * ms, while ACTION_UP, ACTION_CANCEL or a move outside the view clear the press and pass the ref
 * to DiffUtils.cancelDelayed. Any other kind feeds events to a GestureDetector for a
 * BrowserFragment and returns a shared consumed flag.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.LambdaDispatcher;

import java.io.Serializable;

public final class TouchHandler implements View.OnTouchListener {

    public final int kind;
    public final Serializable state;
    public final Object target;
    public final Object extra;

    public TouchHandler(int i, Serializable serializable, Object obj, Object obj2) {
        this.kind = i;
        this.state = serializable;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Masked actions 0, 1, 2 and 3 are MotionEvent ACTION_DOWN, ACTION_UP, ACTION_MOVE and
        // ACTION_CANCEL.
        switch (this.kind) {
            case 0: {
                LambdaDispatcher lambdaDispatcher = (LambdaDispatcher) this.state;
                // The ObjectRef holds the runnable posted last, so the later cancel calls receive
                // it.
                kotlin.jvm.internal.Ref.ObjectRef callback = (kotlin.jvm.internal.Ref.ObjectRef) this.target;
                Handler handler = (Handler) this.extra;
                T2.i.e("$handler", handler);
                int actionMasked = motionEvent.getActionMasked();
                if (actionMasked == 0) {
                    // Press: run the action now and post the delayed follow-up.
                    DiffUtils.cancelDelayed(callback, handler);
                    view.setPressed(true);
                    lambdaDispatcher.invoke();
                    q1.v_2 runnable = new q1.v_2(lambdaDispatcher, 3, handler);
                    callback.element = runnable;
                    handler.postDelayed(runnable, 400L);
                } else if (actionMasked == 1) {
                    view.setPressed(false);
                    DiffUtils.cancelDelayed(callback, handler);
                    // performClick still fires the view's click listener when the press ends.
                    view.performClick();
                } else if (actionMasked == 2) {
                    // Moving outside the view cancels the press.
                    if (motionEvent.getX() < 0.0F || motionEvent.getY() < 0.0F
                            || motionEvent.getX() > view.getWidth()
                            || motionEvent.getY() > view.getHeight()) {
                        // Example: on a view 100 wide, x = 120 or x = -1 ends the press, while x
                        // from 0 to 100 keeps it; moving back inside does not press the view
                        // again.
                        view.setPressed(false);
                        DiffUtils.cancelDelayed(callback, handler);
                    }
                } else if (actionMasked == 3) {
                    view.setPressed(false);
                    DiffUtils.cancelDelayed(callback, handler);
                }
                // Kind 0 consumes every event it receives.
                return true;
            }
            default: {
                kotlin.jvm.internal.Ref.BooleanRef consumed = (kotlin.jvm.internal.Ref.BooleanRef) this.state;
                BrowserFragment host = (BrowserFragment) this.target;
                T2.i.e("this$0", host);
                GestureDetector gestureDetector = (GestureDetector) this.extra;
                if (motionEvent.getActionMasked() == 0) {
                    // Each new gesture starts unconsumed, and the parent activity, when present,
                    // hears about the touch before the detector runs.
                    consumed.element = false;
                    MainActivity hostActivity = host.getParentActivity();
                    if (hostActivity != null) {
                        hostActivity.onChildTouched(host);
                    }
                }
                gestureDetector.onTouchEvent(motionEvent);
                // The return value is whatever the flag holds after the detector has handled this
                // event.
                return consumed.element;
            }
        }
    }
}
