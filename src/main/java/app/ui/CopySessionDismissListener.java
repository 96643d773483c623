package app.ui;

import android.content.DialogInterface;

/**
 * On dismiss, cleans up the copy session and calls onClosed. Nothing happens when cancelled.X is
 * true.
 */
public final class CopySessionDismissListener implements DialogInterface.OnDismissListener {
    public final T2.l_2 cancelled;
    public final S2.a_2 onClosed;
    public final TransferTask session;

    public CopySessionDismissListener(T2.l_2 cancelled, S2.a_2 function0, TransferTask transferTask) {
        this.cancelled = cancelled;
        this.onClosed = function0;
        this.session = transferTask;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        T2.l_2 cancelled = this.cancelled;
        S2.a_2 function0 = this.onClosed;
        T2.i.e("$onClosed", function0);
        TransferTask session = this.session;
        T2.i.e("$session", session);
        if (cancelled.X) {
            return;
        }
        // Cleanup starts before onClosed and runs on its own thread, off the caller's.
        new Thread(new SessionTask(session, 0), "twig-copy-cleanup").start();
        function0.a();
    }
}
