package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.dormeno.app.R;
import com.dormeno.app.ui.SettingsActivity;

/**
 * UI part of a privileged mode switch from the settings (DispatchRunnable2 kind 4 posts
 * it): relabels the root access row and, when the switch failed, shows why together with the
 * state the app fell back to.
 */
public final class PrivilegeResult implements Runnable {
    public final SettingsActivity activity;
    public final TextView label;
    public final String error;
    public final String fallback;

    public PrivilegeResult(SettingsActivity activity, TextView label, String error, String fallback) {
        this.activity = activity;
        this.label = label;
        this.error = error;
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        label.setText(activity.localStorageLabel());
        if (error != null) {
            String message = activity.getString(R.string.settings_priv_failed, error);
            if (fallback != null) {
                message = message + "\n\n" + fallback;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
