/*
 * Routes clicks on the compare screen to its activity by the action code fixed at construction: 0
 * finishes the activity, 1 switches to pane 0, and every other code switches to pane 1.
 */
package app.media;

import android.view.View;

import com.dormeno.app.ui.CompareActivity;

public final class CompareClickListener implements View.OnClickListener {
    public final int action;
    public final CompareActivity activity;

    public CompareClickListener(CompareActivity compareActivity, int i) {
        this.action = i;
        this.activity = compareActivity;
    }

    @Override
    public final void onClick(View view) {
        CompareActivity compareActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = CompareActivity.DEFAULT_MODE;
                compareActivity.finish();
                return;
            case 1:
                int i2 = CompareActivity.DEFAULT_MODE;
                compareActivity.switchPane(0);
                return;
            // Any code other than 0 or 1, negative values included, lands here and shows pane 1.
            default:
                int i3 = CompareActivity.DEFAULT_MODE;
                compareActivity.switchPane(1);
                return;
        }
    }
}
