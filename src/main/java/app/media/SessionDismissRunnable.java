/*
 * Runs one of two actions for a single TransferState, using TransferManager's static active,
 * listener and pending fields. Kind 0 pushes the state to the listener's update, but only while
 * that state is still the active transfer. Any other kind closes the listener: it calls onClose,
 * dismisses the dialog, and passes the state to onResult when shouldNotify returns true. If no
 * listener exists, the state is parked in TransferManager.pending.
 */
package app.media;

import app.ui.binding.Binding;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import l2.Intrinsics;
import errors.ErrorLogger;
public final class SessionDismissRunnable implements Runnable {
    public final int kind;
    public final TransferState state;

    public SessionDismissRunnable(TransferState transferState, int i) {
        this.kind = i;
        this.state = transferState;
    }

    @Override
    public final void run() {
        int i = this.kind;
        TransferState transferState = this.state;
        switch (i) {
            case 0:
                Intrinsics.e("$s", transferState);
                // This is an identity check, so a runnable for a state that is no longer active
                // does nothing.
                if (TransferManager.active == transferState) {
                    Binding binding = TransferManager.listener;
                    if (binding != null) {
                        binding.update(transferState);
                        return;
                    }
                    return;
                }
                return;
            default:
                Intrinsics.e("$s", transferState);
                Binding binding2 = TransferManager.listener;
                if (binding2 != null) {
                    // The listener is cleared only when no transfer is active, and before the
                    // callbacks run, so a transfer still in progress keeps its listener.
                    if (TransferManager.active == null) {
                        TransferManager.listener = null;
                    }
                    ((Function0) binding2.onClose).invoke();
                    // A failing dismiss is passed to ErrorLogger.createFailure instead of being
                    // thrown, so shouldNotify and onResult still run.
                    try {
                        ((AlertDialog) binding2.dialog).dismiss();
                    } catch (Throwable e) {
                        ErrorLogger.createFailure(e);
                    }
                    if (((Boolean) ((Function0) binding2.shouldNotify).invoke()).booleanValue()) {
                        ((Function1) binding2.onResult).invoke(transferState);
                    }
                    return;
                }
                // With no listener, the state is stored in pending instead of being delivered.
                TransferManager.pending = transferState;
                return;
        }
    }
}
