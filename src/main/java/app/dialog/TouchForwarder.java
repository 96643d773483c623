package app.dialog;

import android.view.MotionEvent;

import com.dormeno.app.MainActivity;

/**
 * Fallback bodies that MainActivity hands to its touch router; {@code kind} picks which one runs.
 * Kind 3 delivers the event through the activity's default dispatch.
 */
public final class TouchForwarder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MainActivity activity;
    public final int kind;
    public final Object arg;

    public TouchForwarder(MainActivity activity, int kind, Object arg) {
        super(0);
        this.activity = activity;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default:
                return Boolean.valueOf(MainActivity.dispatchTouchEventSuper(this.activity, (MotionEvent) this.arg));
        }
    }
}
