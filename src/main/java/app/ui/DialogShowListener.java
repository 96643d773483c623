package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import app.dialog.ActionClickListener;
import androidx.appcompat.app.AlertDialog;

/**
 * Button listeners are attached when the dialog is shown. -3 and -1 are the DialogInterface ids
 * for the neutral and positive buttons. Mode 0 serves the search settings dialog
 * (SettingsActionLambda 7); mode 1 moved to DialogShowListenerDetached.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final Object target;
    public final Object host;

    /**
     * Mode 0 requires target to be an EditText and host a Context, because onShow casts them that
     * way.
     */
    public DialogShowListener(AlertDialog dialog, EditText input, EditText target, Context host) {
        mode = 0;
        this.dialog = dialog;
        this.input = input;
        this.target = target;
        this.host = host;
    }

    public final AlertDialog dialog;
    public final EditText input;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        switch (this.mode) {
            case 0:
                EditText input2 = this.input;
                EditText editText = (EditText) target;
                Context context = (Context) host;
                dialog.getButton(-3).setOnClickListener(new ActionClickListener(input2, 19, editText));
                dialog.getButton(-1).setOnClickListener(new ClickHandler5(input2, context, editText, dialog, 5));
                return;
        }
    }
}
