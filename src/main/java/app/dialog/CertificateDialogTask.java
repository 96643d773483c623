/*
 * Asks the user whether to accept a server's certificate and lets a waiting thread continue
 * through a CountDownLatch. If the shared flag is already off, or no suitable activity is showing,
 * the latch is counted down at once and no dialog appears. Otherwise a dialog shows the
 * certificate details plus any fingerprint already stored for the host. Its positive button hands
 * the flag, result holder, preferences, host and fingerprint to ConfirmClickListener mode 0, and
 * its dismiss listener receives pendingDialog and the latch. The shown dialog is kept in
 * pendingDialog and ActivityTracker.dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.common.CertificateStore;
import app.util.HashUtils;

import T2.Intrinsics;

import java.lang.ref.WeakReference;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.appcompat.app.AlertDialog;

public final class CertificateDialogTask implements Runnable {
    public CertificateDialogTask(AtomicBoolean active, CountDownLatch latch, WeakReference activityRef,
            String host, X509Certificate certificate, String fingerprint, CertificateStore store,
            kotlin.jvm.internal.Ref.ObjectRef pendingDialog, kotlin.jvm.internal.Ref.BooleanRef acceptedResult, SharedPreferences prefs) {
        this.active = active;
        this.latch = latch;
        this.activityRef = activityRef;
        this.host = host;
        this.certificate = certificate;
        this.fingerprint = fingerprint;
        this.store = store;
        this.pendingDialog = pendingDialog;
        this.acceptedResult = acceptedResult;
        this.prefs = prefs;
    }

    public final AtomicBoolean active;
    public final CountDownLatch latch;
    public final WeakReference activityRef;
    public final String host;
    public final X509Certificate certificate;
    public final String fingerprint;
    public final CertificateStore store;
    public final kotlin.jvm.internal.Ref.ObjectRef pendingDialog;
    public final kotlin.jvm.internal.Ref.BooleanRef acceptedResult;
    public final SharedPreferences prefs;

    @Override
    public final void run() {
        AtomicBoolean active2 = active;
        CountDownLatch latch2 = latch;
        String str = host;
        X509Certificate cert = certificate;
        String fp = fingerprint;
        CertificateStore certStore = store;
        Intrinsics.e("this$0", certStore);
        kotlin.jvm.internal.Ref.ObjectRef pendingDialog2 = pendingDialog;
        kotlin.jvm.internal.Ref.BooleanRef acceptedResult2 = acceptedResult;
        // A flag already cleared means the question was settled, so the latch is released
        // immediately and any thread awaiting it goes on.
        if (!active2.get()) {
            latch2.countDown();
            return;
        }
        Activity activity = (Activity) ActivityTracker.resumedActivity.get();
        // The prompt needs the resumed activity; it is skipped if that is missing, finishing or
        // destroyed, or if a given activityRef points elsewhere, which includes a cleared
        // reference.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || (activityRef != null && activityRef.get() != activity)) {
            latch2.countDown();
            return;
        }
        String msg = activity.getString(2131624123, str,
                cert.getSubjectX500Principal().getName(),
                cert.getIssuerX500Principal().getName(),
                DateFormat.getDateTimeInstance().format(cert.getNotBefore()),
                DateFormat.getDateTimeInstance().format(cert.getNotAfter()),
                fp);
        String prevFp = certStore.storedFingerprint(str);
        String prevMsg = "";
        // A second paragraph naming the stored fingerprint is appended only when one exists for
        // this host.
        if (prevFp != null) {
            String prevMessage = HashUtils.concat("\n\n", activity.getString(2131624124, prevFp));
            if (prevMessage != null) {
                prevMsg = prevMessage;
            }
        }
        String fullMessage = HashUtils.concat(msg, prevMsg);
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity);
        // A certificate seen for the first time gets a different title than a changed one
        alertDialogBuilder.setTitle(certStore.storedFingerprint(str) == null ? 2131624126 : 2131624122);
        alertDialogBuilder.setMessage(fullMessage);
        // Cancel has no listener of its own; only the dismiss listener sees that path.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        alertDialogBuilder.setPositiveButton(2131624125, new ConfirmClickListener(active2, acceptedResult2, prefs, str, fp, 0));
        alertDialogBuilder.setOnDismissListener(new CertificateDismissListener(pendingDialog2, latch2));
        AlertDialog shownDialog = alertDialogBuilder.show();
        // The dialog is published to pendingDialog and ActivityTracker.dialog only after show
        // returns.
        pendingDialog2.element = shownDialog;
        ActivityTracker.dialog = shownDialog;
    }
}
