/*
 * Cancels a coroutine job when a dialog is dismissed, if a job has been stored in the shared
 * reference by then. Both branches of the switch do the same thing, whatever `kind` is.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final int kind;
    /**
     * A shared reference cell. The job is read from it only at dismissal, so a job stored after
     * this listener was created is still cancelled.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef callback;

    public DismissCallback(kotlin.jvm.internal.Ref.ObjectRef callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                {
                    kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) this.callback.element;
                    // Nothing happens if no job was ever stored.
                    if (job != null) {
                        job.cancel(null);
                    }
                    return;
                }
            default:
                {
                    kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) this.callback.element;
                    if (job != null) {
                        job.cancel(null);
                    }
                    return;
                }
        }
    }
}
