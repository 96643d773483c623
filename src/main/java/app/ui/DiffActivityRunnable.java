/*
 * Runs one of several deferred actions on a DiffActivity, chosen by the kind number fixed at
 * construction: kind 0 and any unlisted value refresh with the activity's pendingResult, kinds 1
 * and 3 reload the diff, and kind 2 switches to mode 0.
 */
package app.ui;

import com.dormeno.app.ui.DiffActivity;

public final class DiffActivityRunnable implements Runnable {
    public final int kind;
    public final DiffActivity activity;

    @Override
    public final void run() {
        DiffActivity diffActivity = this.activity;
        switch (this.kind) {
            case 0:
                // pendingResult is read at the moment run executes, not when the runnable is
                // built, so the latest pending value is the one shown.
                diffActivity.refreshResult(diffActivity.pendingResult);
                break;
            case 1:
                T2.i.e("this$0", diffActivity);
                diffActivity.reloadDiff();
                break;
            case 2:
                diffActivity.setMode(0);
                break;
            case 3:
                T2.i.e("this$0", diffActivity);
                diffActivity.reloadDiff();
                break;
            default:
                diffActivity.refreshResult(diffActivity.pendingResult);
                break;
        }
    }

    public DiffActivityRunnable(DiffActivity diffActivity, int i) {
        this.kind = i;
        this.activity = diffActivity;
    }
}
