package app.common;

import android.content.SharedPreferences;

import app.dialog.ActivityTracker;
import app.dialog.CertificateDialogTask;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Certificate pins of the servers the user accepted: "host:port" -> SHA-256 fingerprint of the leaf
 * certificate (uppercase hex pairs joined by colons), kept in prefs. An unknown or changed
 * certificate is shown to the user in the resumed activity, and the caller's thread waits for the
 * answer for at most timeoutMinutes.
 */
public final class CertificateStore {
    public final SharedPreferences prefs;
    public final int timeoutMinutes;
    /** When set, the question is asked only while this activity is the resumed one. */
    public final WeakReference activityRef;

    public CertificateStore(SharedPreferences prefs, int timeoutMinutes, WeakReference activityRef) {
        this.prefs = prefs;
        this.timeoutMinutes = timeoutMinutes;
        this.activityRef = activityRef;
    }

    /** The fingerprint stored for host, or null when the host has no pin. */
    public final String storedFingerprint(String host) {
        return this.prefs.getString(host, null);
    }

    public static String fingerprint(X509Certificate certificate) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", hash[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when certificate is (or is now) trusted for host: its fingerprint matches the pin, or
     * the user accepted it, which stores it as the new pin. Blocks the calling thread (never call
     * it on the main thread) until the dialog is answered or the timeout passes.
     */
    public final boolean checkAndPin(String host, X509Certificate certificate) {
        String fp = fingerprint(certificate);
        if (fp.equals(storedFingerprint(host))) {
            return true;
        }
        AtomicBoolean active = new AtomicBoolean(true);
        CountDownLatch latch = new CountDownLatch(1);
        final kotlin.jvm.internal.Ref.ObjectRef pendingDialog = new kotlin.jvm.internal.Ref.ObjectRef();
        kotlin.jvm.internal.Ref.BooleanRef accepted = new kotlin.jvm.internal.Ref.BooleanRef();
        ActivityTracker.mainHandler.post(new CertificateDialogTask(active, latch, this.activityRef,
                host, certificate, fp, this, pendingDialog, accepted, this.prefs));
        boolean answered;
        try {
            answered = latch.await(this.timeoutMinutes, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            answered = false;
        }
        if (!answered) {
            // No answer in time: a later click must not store the pin, and the dialog goes away.
            active.set(false);
            ActivityTracker.mainHandler.post(() -> {
                AlertDialog dialog = (AlertDialog) pendingDialog.element;
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }
        return accepted.element;
    }
}
