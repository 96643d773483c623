/*
 * Button handler for a DiffActivity dialog. An actionId of 0 reloads the diff with the flag true,
 * and any other id finishes the activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.dormeno.app.ui.DiffActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int actionId;
    public final DiffActivity activity;

    public DialogClickListener2(DiffActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        DiffActivity activity = this.activity;
        // The clicked button index is ignored, so the same handler does the same thing for any
        // button it is attached to.
        switch (this.actionId) {
            case 0:
                int i2 = DiffActivity.companionValue;
                activity.reloadDiff(true);
                return;
            default:
                int i3 = DiffActivity.companionValue;
                activity.finish();
                return;
        }
    }
}
