package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.fs2.TransferFailure;

/**
 * Wires the dialog's buttons once it is shown, when the buttons exist.
 */
public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final h.g_2 dialog;
    public final TransferFailure failure;
    public final Context context;
    public final TransferTask session;
    public final T2.l_2 callback;
    public final T2.j_2 action;

    public DialogShowListener2(h.g_2 dialog2, TransferFailure failure, Context context, TransferTask transferTask, T2.l_2 callback, S2.a_2 function0) {
        this.dialog = dialog2;
        this.failure = failure;
        this.context = context;
        this.session = transferTask;
        this.callback = callback;
        this.action = (T2.j_2) function0;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        h.g_2 dialog2 = this.dialog;
        Context context = this.context;
        T2.i.e("$ctx", context);
        TransferTask session = this.session;
        T2.i.e("$session", session);
        T2.l_2 callback = this.callback;
        T2.j_2 action = this.action;
        // Buttons are wired here so that clicking them doesn't dismiss the dialog.
        dialog2.e(-1).setOnClickListener(new SessionClickListener(context, session, callback, dialog2, (S2.a_2) action, 0));
        // The second button gets a listener only when there is a failure. Otherwise it keeps its
        // default handling.
        if (this.failure != null) {
            dialog2.e(-3).setOnClickListener(new SessionClickListener(context, session, callback, dialog2, (S2.a_2) action, 1));
        }
    }
}
