package app.ui;

import android.content.DialogInterface;

/**
 * Both kinds do the same thing on dismiss.
 */
public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final int kind;
    public final T2.p_2 callback;

    public DismissCallback(T2.p_2 callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                {
                    // Calls c(null) on the job held in callback.X; nothing is done when none is
                    // stored.
                    c3.Z_2 job = (c3.Z_2) this.callback.X;
                    if (job != null) {
                        job.c(null);
                    }
                    return;
                }
            default:
                {
                    c3.Z_2 job = (c3.Z_2) this.callback.X;
                    if (job != null) {
                        job.c(null);
                    }
                    return;
                }
        }
    }
}
