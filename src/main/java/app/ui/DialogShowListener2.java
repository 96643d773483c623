/*
 * Installs click listeners on an AlertDialog's buttons once it is shown, since
 * AlertDialog.getButton gives no buttons before then. The positive button always gets a
 * SessionClickListener of kind 0, and the neutral button gets one of kind 1 only when a transfer
 * failure was supplied.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.fs2.TransferFailure;
import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final TransferFailure failure;
    public final Context context;
    public final TransferTask session;
    public final kotlin.jvm.internal.Ref.BooleanRef callback;
    public final kotlin.jvm.internal.Lambda action;

    /**
     * function0 is cast to a kotlin Lambda on entry, so a Function0 that is not a Lambda instance
     * throws ClassCastException here.
     */
    public DialogShowListener2(AlertDialog dialog2, TransferFailure failure, Context context, TransferTask transferTask, kotlin.jvm.internal.Ref.BooleanRef callback, kotlin.jvm.functions.Function0 function0) {
        this.dialog = dialog2;
        this.failure = failure;
        this.context = context;
        this.session = transferTask;
        this.callback = callback;
        this.action = (kotlin.jvm.internal.Lambda) function0;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog2 = this.dialog;
        Context context = this.context;
        T2.i.e("$ctx", context);
        TransferTask session = this.session;
        T2.i.e("$session", session);
        kotlin.jvm.internal.Ref.BooleanRef callback = this.callback;
        kotlin.jvm.internal.Lambda action = this.action;
        // Buttons are wired here so that clicking them doesn't dismiss the dialog.
        dialog2.getButton(-1).setOnClickListener(new SessionClickListener(context, session, callback, dialog2, (kotlin.jvm.functions.Function0) action, 0));
        // -3 is DialogInterface.BUTTON_NEUTRAL; with no failure that button keeps whatever
        // behaviour the dialog builder gave it.
        if (this.failure != null) {
            dialog2.getButton(-3).setOnClickListener(new SessionClickListener(context, session, callback, dialog2, (kotlin.jvm.functions.Function0) action, 1));
        }
    }
}
