/*
 * Maps a button role, fixed by the action code given at construction, to a HexCompareActivity
 * call: 0 finishes the activity, 1 moves back by one, and any other value moves forward by one.
 * One class serves all three buttons, so the code passed in alone decides the behavior.
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.HexCompareActivity;

public final class HexCompareClickListener implements View.OnClickListener {
    public final int action;
    public final HexCompareActivity activity;

    public HexCompareClickListener(HexCompareActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HexCompareActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int marker = HexCompareActivity.INITIAL_STATE;
                activity.finish();
                return;
            case 1:
                int marker2 = HexCompareActivity.INITIAL_STATE;
                activity.moveBy(-1);
                return;
            // Every code other than 0 and 1, including negative ones, moves forward.
            default:
                int marker3 = HexCompareActivity.INITIAL_STATE;
                activity.moveBy(1);
                return;
        }
    }
}
