/*
 * Deferred actions posted for MainActivity, chosen by the index given at construction: show the
 * properties dialog, restore saved state, or update the layout. The properties dialog is skipped
 * once the activity is finishing or destroyed, because by then the posted run may come too late to
 * show it.
 */
package app.dialogs;

import app.media.FileUtilsKt;

import com.dormeno.app.MainActivity;

import runtime.Intrinsics;

public final class MainActivityRunner implements Runnable {
    /**
     * 0 shows properties, 1 restores state, and any other value updates the layout.
     */
    public final int caseIndex;
    public final MainActivity activity;

    public MainActivityRunner(MainActivity mainActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0: {
                int requestCode = MainActivity.requestCode;
                MainActivity mainActivity = this.activity;
                Intrinsics.e("this$0", mainActivity);
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    FileUtilsKt.showPropertiesDialog(mainActivity, null);
                    return;
                }
                return;
            }
            case 1: {
                int requestCode = MainActivity.requestCode;
                MainActivity mainActivity = this.activity;
                Intrinsics.e("this$0", mainActivity);
                mainActivity.restoreState();
                return;
            }
            default: {
                int requestCode = MainActivity.requestCode;
                this.activity.updateLayout();
                return;
            }
        }
    }
}
