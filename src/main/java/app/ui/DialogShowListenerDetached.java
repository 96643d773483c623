/*
 * Once the download prompt is shown, attaches click listeners to its neutral and positive buttons,
 * built from the current target, the name field and the prompt. Setting them directly on the
 * buttons replaces AlertDialog's default handling, which would otherwise dismiss the dialog on
 * every click.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Mode 1 of DialogShowListener (the download prompt's buttons), which nothing in this program
 * creates. Moved out of DialogShowListener unchanged.
 */
final class DialogShowListenerDetached implements DialogInterface.OnShowListener {
    public final int mode;
    public final Object target;
    public final Object host;
    public final AlertDialog dialog;
    public final EditText input;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The buttons exist only after show, so wiring them here, not at build time, is what makes
        // getButton non-null.
        AlertDialog dialog = this.dialog;
        switch (this.mode) {
            default:
                DownloadTarget current = (DownloadTarget) target;
                T2.i.e("$current", current);
                EditText input3 = this.input;
                common.DownloadPrompt actionManager = (common.DownloadPrompt) host;
                T2.i.e("this$0", actionManager);
                // -3 is BUTTON_NEUTRAL and -1 is BUTTON_POSITIVE; the two DialogButtonListener
                // overloads differ only in argument order, each building its own button's
                // listener.
                dialog.getButton(-3).setOnClickListener(new DialogButtonListener(current, input3, dialog, actionManager));
                dialog.getButton(-1).setOnClickListener(new DialogButtonListener(input3, actionManager, current, dialog));
        }
    }

    /**
     * Always sets mode 1; onShow handles every mode in its default branch.
     */
    public DialogShowListenerDetached(DownloadTarget current, EditText input, AlertDialog dialog, common.DownloadPrompt host) {
        mode = 1;
        this.dialog = dialog;
        this.target = current;
        this.input = input;
        this.host = host;
    }
}
