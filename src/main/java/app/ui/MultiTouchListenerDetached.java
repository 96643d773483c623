/*
 * A touch listener whose case number selects the behaviour. In case 0, a press on a row reports
 * its FileViewHolder to the PaneAdapter's onItemTouched callback, when one is set. Every case
 * returns false, so the touch is never consumed and the view's own click and long-press handling
 * still runs.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.actions.HolderCallback;
import app.runtime.Intrinsics;


/**
 * STAYS OUT (not built). The case of MultiTouchListener that the program never creates, moved here
 * unchanged: 0 (a PaneAdapter row touch with FileViewHolder/onItemTouched, which the program's
 * PaneAdapter.kt does not have).
 */
public final class MultiTouchListenerDetached implements View.OnTouchListener {
    public final int switching_field;
    public final Object transform_field;
    public final Object transform_field2;

    public MultiTouchListenerDetached(Object obj, int i, Object obj2) {
        this.switching_field = i;
        this.transform_field = obj;
        this.transform_field2 = obj2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.switching_field) {
            case 0: {
                PaneAdapter fileAdapter = (PaneAdapter) this.transform_field;
                Intrinsics.checkParamNotNull("this$0", fileAdapter);
                FileViewHolder fileViewHolder = (FileViewHolder) this.transform_field2;
                Intrinsics.checkParamNotNull("this$1", fileViewHolder);
                // Masked action 0 is ACTION_DOWN, so the callback fires once at the start of each
                // gesture and not on move or release.
                if (motionEvent.getActionMasked() == 0) {
                    HolderCallback onItemTouched = fileAdapter.onItemTouched;
                    if (onItemTouched != null) {
                        onItemTouched.invoke(fileViewHolder);
                    }
                }
                return false;
            }
            default:
                return false;
        }
    }
}
