/*
 * Routes a click in the hex compare screen to the activity by a fixed index: 0 closes it, 1 moves
 * back one step, and any other value moves forward one.
 */
package app.media;

import android.view.View;

import com.dormeno.app.ui.HexCompareActivity;

public final class HexCompareClickListener implements View.OnClickListener {
    public final int index;
    public final HexCompareActivity activity;

    public HexCompareClickListener(HexCompareActivity hexCompareActivity, int i) {
        this.index = i;
        this.activity = hexCompareActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HexCompareActivity activity = this.activity;
        switch (this.index) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.moveBy(-1);
                break;
            // Any index other than 0 and 1 lands here, not only 2.
            default:
                activity.moveBy(1);
                break;
        }
    }
}
