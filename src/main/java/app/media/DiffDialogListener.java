/*
 * Click handler for a DiffActivity dialog, whose action is fixed by kind: 0 saves with
 * saveChanges(true), and any other value finishes the activity.
 */
package app.media;

import android.content.DialogInterface;

import com.dormeno.app.ui.DiffActivity;

public final class DiffDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DiffActivity activity;

    public DiffDialogListener(DiffActivity diffActivity, int kind) {
        this.kind = kind;
        this.activity = diffActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DiffActivity diffActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int exitCode = DiffActivity.SIDE_LEFT;
                diffActivity.saveChanges(true);
                break;
            }
            default: {
                int exitCode = DiffActivity.SIDE_LEFT;
                diffActivity.finish();
                break;
            }
        }
    }
}
