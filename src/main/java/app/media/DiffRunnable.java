/*
 * Wraps one DiffActivity action as a Runnable so it can be posted and run later, chosen by kind.
 * Kinds 1 and 3 reposition the hunk popup, and kind 2 scrolls to hunk index 0. Any other kind,
 * including 0, reapplies the activity's stored scrollOffset as the horizontal offset.
 */
package app.media;

import com.dormeno.app.ui.DiffActivity;
import l2.Intrinsics;

public final class DiffRunnable implements Runnable {
    public final int kind;
    public final DiffActivity activity;

    public DiffRunnable(DiffActivity diffActivity, int i) {
        this.kind = i;
        this.activity = diffActivity;
    }

    @Override
    public final void run() {
        DiffActivity diffActivity = this.activity;
        switch (this.kind) {
            case 1:
            case 3:
                int i2 = DiffActivity.SIDE_LEFT;
                Intrinsics.e("this$0", diffActivity);
                diffActivity.positionHunkPopup();
                return;
            case 2:
                int i3 = DiffActivity.SIDE_LEFT;
                diffActivity.scrollToHunk(0);
                return;
            // Any kind outside 1 to 3 falls through to here.
            default:
                int i = DiffActivity.SIDE_LEFT;
                diffActivity.setHorizontalOffset(diffActivity.scrollOffset);
                return;
        }
    }
}
