package app.dialog;

import T2.Intrinsics;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The "accept" button of the certificate dialog (CertificateDialogTask): stores the host's
 * fingerprint once (was mode 0 of ConfirmClickListener). The five slots hold the active flag, the
 * accepted-result holder, the preferences, the host key and the fingerprint.
 */
public final class CertificateAcceptListener implements DialogInterface.OnClickListener {

    public CertificateAcceptListener(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
    }

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
            Intrinsics.e("$active", atomicBoolean);
            kotlin.jvm.internal.Ref.BooleanRef accepted = (kotlin.jvm.internal.Ref.BooleanRef) this.second;
            Intrinsics.e("$accepted", accepted);
            String str = (String) this.fourth;
            Intrinsics.e("$authority", str);
            String str2 = (String) this.fifth;
            Intrinsics.e("$fingerprint", str2);
            // Only the first accepting click stores the fingerprint, and it also clears the
            // flag the certificate dialog checks. commit is synchronous, and its success
            // result is kept in accepted.
            if (atomicBoolean.compareAndSet(true, false)) {
                accepted.element = ((SharedPreferences) this.third).edit().putString(str, str2).commit();
            }
            return;
    }
}
