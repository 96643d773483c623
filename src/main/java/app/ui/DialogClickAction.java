package app.ui;

import android.content.DialogInterface;

/**
 * Button listener of the security dialogs (SecurityDialogs). Kind 12 is the master password
 * dialog's cancel: the unlock callback gets false, which finishes the locked activity.
 */
public final class DialogClickAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public DialogClickAction(int kind, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.invoke(Boolean.FALSE);
    }
}
