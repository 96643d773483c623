/*
 * Runnable that runs one of two deferred MainActivity actions, chosen by the id fixed at
 * construction: id 0 opens the server info dialog, and every other id makes the activity apply its
 * pending actions.
 */
package app.dialog;

import app.ui.UiHelpers;

import com.dormeno.app.MainActivity;

public final class ActivityDelayedTask implements Runnable {
    public final int id;
    public final MainActivity activity;

    public ActivityDelayedTask(MainActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                int i = MainActivity.noFlags;
                MainActivity mainActivity = this.activity;
                T2.i.e("this$0", mainActivity);
                // The dialog is shown only while the activity is neither finishing nor destroyed.
                // The other branch calls applyPendingActions without any such check.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    UiHelpers.showServerInfoDialog(mainActivity, null);
                    return;
                }
                return;
            default:
                int i2 = MainActivity.noFlags;
                MainActivity mainActivity2 = this.activity;
                T2.i.e("this$0", mainActivity2);
                mainActivity2.applyPendingActions();
                return;
        }
    }
}
