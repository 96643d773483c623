/*
 * One-shot handler for the Shizuku permission result in SettingsActivity. It unregisters itself
 * first. Any result other than 0 shows a long denied toast. A result of 0 shows a short granted
 * toast and starts a daemon thread that runs DispatchRunnable2 with the values 2 and 4, the
 * activity and the status view.
 */
package app.media;

import app.ui.DispatchRunnable2;
import android.widget.TextView;
import android.widget.Toast;

import com.dormeno.app.R;
import com.dormeno.app.ui.SettingsActivity;

import rikka.shizuku.Shizuku;

public final class ShizukuPermissionListener implements Shizuku.OnRequestPermissionResultListener {
    public final SettingsActivity activity;
    public final TextView statusView;

    public ShizukuPermissionListener(SettingsActivity settingsActivity, TextView textView) {
        this.activity = settingsActivity;
        this.statusView = textView;
    }

    @Override // rikka.shizuku.Shizuku.OnRequestPermissionResultListener
    public final void onRequestPermissionResult(int i, int i2) {
        // It unregisters before anything else, so a later permission request does not call this
        // listener again.
        Shizuku.removeRequestPermissionResultListener(this);
        SettingsActivity settingsActivity = this.activity;
        // 0 is PackageManager.PERMISSION_GRANTED, so any other value, such as -1, counts as
        // denied.
        if (i2 != 0) {
            Toast.makeText(settingsActivity, R.string.shizuku_permission_denied, 1).show();
            return;
        }
        int i3 = SettingsActivity.DEFAULT_FLAG;
        settingsActivity.getClass();
        Toast.makeText(settingsActivity, R.string.shizuku_permission_granted, 0).show();
        Thread thread = new Thread(new DispatchRunnable2(2, 4, settingsActivity, this.statusView));
        // As a daemon thread it does not keep the runtime alive on shutdown.
        thread.setDaemon(true);
        thread.start();
    }
}
