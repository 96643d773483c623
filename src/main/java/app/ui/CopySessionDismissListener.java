/*
 * Runs when a copy dialog is dismissed. Unless the shared cancelled flag is set, it starts a named
 * background thread that runs SessionTask on the transfer session, then invokes onClosed.
 */
package app.ui;

import android.content.DialogInterface;

public final class CopySessionDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Shared mutable flag read only at dismiss time; when its element is true, dismissal neither
     * starts the cleanup thread nor calls onClosed.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef cancelled;
    public final kotlin.jvm.functions.Function0 onClosed;
    public final TransferTask session;

    public CopySessionDismissListener(kotlin.jvm.internal.Ref.BooleanRef cancelled, kotlin.jvm.functions.Function0 function0, TransferTask transferTask) {
        this.cancelled = cancelled;
        this.onClosed = function0;
        this.session = transferTask;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        kotlin.jvm.internal.Ref.BooleanRef cancelled = this.cancelled;
        kotlin.jvm.functions.Function0 function0 = this.onClosed;
        T2.i.e("$onClosed", function0);
        TransferTask session = this.session;
        T2.i.e("$session", session);
        if (cancelled.element) {
            return;
        }
        new Thread(new SessionTask(session, 0), "twig-copy-cleanup").start();
        function0.invoke();
    }
}
