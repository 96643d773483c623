/*
 * Handles status broadcasts from a package installer session. Success and general failures post a
 * TaskRunnable with the message text to PackageInstallHelper's main handler. A pending user action
 * opens the installer's own confirmation screen.
 */
package app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.dialog.TaskRunnable;
import app.ui.PackageInstallHelper;
import com.dormeno.app.R;

/**
 * Receives APK install status updates from the package installer session.
 */
public final class InstallStatusReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		Context appCtx = ctx.getApplicationContext();
		// A missing status extra defaults to Integer.MIN_VALUE and so falls through to the failure
		// message.
		int status = intent.getIntExtra("android.content.pm.extra.STATUS", Integer.MIN_VALUE);
		String msg;
		if (status != -1) {
			if (status == 0) {
				String text = appCtx.getString(R.string.msg_install_complete);
				PackageInstallHelper.mainHandler.post(new TaskRunnable(appCtx, 4, text));
				return;
			}
			// Status 3 is the platform's aborted status, which gets no message.
			if (status == 3) {
				return;
			}
			String extraMsg = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
			msg = extraMsg == null ? "" : extraMsg;
			String text = appCtx.getString(R.string.err_install_fail, msg);
			PackageInstallHelper.mainHandler.post(new TaskRunnable(appCtx, 4, text));
			return;
		}
		// pending user action: open the installer's confirmation screen
		Intent launchIntent = Build.VERSION.SDK_INT >= 33 ? (Intent) intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class) : (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
		// Without an embedded intent there is nothing to open.
		if (launchIntent == null) {
			return;
		}
		// This is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a receiver's
		// non-activity context.
		launchIntent.addFlags(268435456);
		try {
			appCtx.startActivity((Intent) launchIntent);
		} catch (Throwable th) {
			// A launch failure is caught so the receiver does not crash, and no message is posted.
			T3.d_2.t(th);
		}
	}
}
