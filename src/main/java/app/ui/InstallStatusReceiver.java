/*
 * Receives package installer status broadcasts. Success and most failures post a TaskRunnable
 * carrying a message through PackageInstallHelper.mainHandler, and pending user action starts the
 * installer's own confirmation intent.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dormeno.app.R;

import app.compat.IntentExtras;
import app.dialog.TaskRunnable;

public final class InstallStatusReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        T2.i.e("context", context);
        T2.i.e("intent", intent);
        Context applicationContext = context.getApplicationContext();
        // A missing status reads as Integer.MIN_VALUE and so falls into the failure branch, with
        // an empty message if none is supplied.
        int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", Integer.MIN_VALUE);
        // -1 is PackageInstaller.STATUS_PENDING_USER_ACTION, 0 is STATUS_SUCCESS, and 3 is
        // STATUS_FAILURE_ABORTED, which is dropped without any message.
        if (intExtra != -1) {
            if (intExtra == 0) {
                PackageInstallHelper packageInstallHelper = PackageInstallHelper.INSTANCE;
                T2.i.b(applicationContext);
                String string = applicationContext.getString(R.string.pkg_install_success);
                T2.i.d("getString(...)", string);
                PackageInstallHelper.mainHandler.post(new TaskRunnable(applicationContext, 4, string));
                return;
            }
            if (intExtra != 3) {
                String stringExtra = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
                if (stringExtra == null) {
                    stringExtra = "";
                }
                PackageInstallHelper packageInstallHelper2 = PackageInstallHelper.INSTANCE;
                T2.i.b(applicationContext);
                String string2 = applicationContext.getString(R.string.pkg_install_failed, stringExtra);
                T2.i.d("getString(...)", string2);
                PackageInstallHelper.mainHandler.post(new TaskRunnable(applicationContext, 4, string2));
                return;
            }
            return;
        }
        // Pending user action: launch the confirmation intent supplied by the installer
        PackageInstallHelper packageInstallHelper3 = PackageInstallHelper.INSTANCE;
        Intent intent2 = Build.VERSION.SDK_INT >= 33 ? (Intent) IntentExtras.getParcelable(intent) : (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
        if (intent2 == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity. A failure to start is caught rather than escaping the
        // receiver.
        intent2.addFlags(268435456);
        try {
            applicationContext.startActivity(intent2);
        } catch (Throwable th) {
            T3.d_2.t(th);
        }
    }
}
