/*
 * Handles a dialog's dismissal: it clears the shared ActivityTracker.dialog slot, then counts down
 * a latch so that a thread blocked on it resumes. target must be a Ref.ObjectRef and payload a
 * CountDownLatch, or a ClassCastException is thrown.
 */
package app.dialog;

import kotlin.jvm.internal.Ref;
import runtime.Intrinsics;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

/**
 * Dismiss of the certificate dialog (CertificateDialogTask): forgets the tracked dialog and releases
 * the waiting thread (was kind 0 of DismissListener).
 */
public final class CertificateDismissListener implements DialogInterface.OnDismissListener {

    public final Object target;
    public final Object payload;

    public CertificateDismissListener(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
            Ref.ObjectRef shown = (Ref.ObjectRef) target;
            Intrinsics.checkNotNullParameter("$shown", shown);
            CountDownLatch done = (CountDownLatch) payload;
            Intrinsics.checkNotNullParameter("$done", done);
            // The slot is cleared only if it still holds this dialog, so a dialog tracked later
            // stays in place. The latch is released either way.
            if (ActivityTracker.dialog == shown.element) {
                ActivityTracker.dialog = null;
            }
            done.countDown();
            return;
    }
}
