/*
 * Handles the status broadcast from a package install session. A pending status starts the
 * confirmation activity the installer sent back. A success status posts a fixed message. Any other
 * status except 3 posts a message with the installer's status text. Messages go through
 * ApkInstaller's handler as TaskRunnable tasks on the application context.
 */
package app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.net.TaskRunnable;

public final class PackageInstallReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        l2.h_2.e("context", context);
        l2.h_2.e("intent", intent);
        final Context applicationContext = context.getApplicationContext();

        // A missing status reads as Integer.MIN_VALUE, which matches no case below and so is
        // reported as a failure.
        int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", Integer.MIN_VALUE);
        if (intExtra == -1) {
            // The installer needs user confirmation: launch the activity it handed back.
            ApkInstaller installer = ApkInstaller.INSTANCE;
            Intent intent2;
            // API 33 and above use the typed getParcelableExtra overload; older versions use the
            // untyped one.
            if (Build.VERSION.SDK_INT >= 33) {
                intent2 = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
            } else {
                intent2 = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
            }
            if (intent2 != null) {
                // The activity starts from the application context, not an activity, and gets an
                // added flag first. Any failure to start it is caught and dropped.
                intent2.addFlags(268435456);
                try {
                    applicationContext.startActivity(intent2);
                    return;
                } catch (Throwable th) {
                    l3.d_2.E(th);
                    return;
                }
            }
            return;
        }
        if (intExtra != 0) {
            // Status 3 returns without showing anything.
            if (intExtra == 3) {
                return;
            }

            String stringExtra = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
            if (stringExtra == null) {
                // A missing status message becomes an empty string so the formatted text still
                // builds.
                stringExtra = "";
            }
            ApkInstaller installer3 = ApkInstaller.INSTANCE;
            l2.h_2.b(applicationContext);
            String string2 = applicationContext.getString(2131624397, stringExtra);
            l2.h_2.d("getString(...)", string2);
            ApkInstaller.handler.post(new TaskRunnable(applicationContext, 3, string2));
            return;
        }
        ApkInstaller installer4 = ApkInstaller.INSTANCE;
        l2.h_2.b(applicationContext);
        String string3 = applicationContext.getString(2131624396);
        l2.h_2.d("getString(...)", string3);
        ApkInstaller.handler.post(new TaskRunnable(applicationContext, 3, string3));
    }
}
