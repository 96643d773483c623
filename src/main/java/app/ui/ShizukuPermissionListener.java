/*
 * Handles the result of a Shizuku permission request for SettingsActivity. It unregisters itself
 * first so it acts only once, then reports grant or denial with a toast.
 */
package app.ui;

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

    @Override
    public final void onRequestPermissionResult(int i2, int i3) {
        Shizuku.removeRequestPermissionResultListener(this);
        SettingsActivity settingsActivity = this.activity;
        // 0 is PackageManager.PERMISSION_GRANTED. The follow-up work runs on a daemon thread, so
        // it stays off the main thread and does not keep the process alive.
        if (i3 == 0) {
            int i4 = SettingsActivity.NONE;
            settingsActivity.getClass();
            Toast.makeText(settingsActivity, R.string.shizuku_granted, 0).show();
            Thread thread = new Thread(new DispatchRunnable2(2, 4, settingsActivity, this.statusView));
            thread.setDaemon(true);
            thread.start();
            return;
        }
        Toast.makeText(settingsActivity, R.string.shizuku_denied, 1).show();
    }
}
