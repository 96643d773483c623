/*
 * Routes a click on a DiffActivity control by action: 0 goes back, 1 calls jumpToChange(false) and
 * any other value calls jumpToChange(true).
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.DiffActivity;

public final class DiffClickListener implements View.OnClickListener {
    public final DiffActivity activity;
    public final int action;
    public DiffClickListener(DiffActivity diffActivity, int i) {
        this.action = i;
        this.activity = diffActivity;
    }
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = DiffActivity.sharedState;
                this.activity.onBackPressed();
                return;
            case 1:
                int i2 = DiffActivity.sharedState;
                this.activity.jumpToChange(false);
                return;
            default:
                int i3 = DiffActivity.sharedState;
                this.activity.jumpToChange(true);
                return;
        }
    }
}
