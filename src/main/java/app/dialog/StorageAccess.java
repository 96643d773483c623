package app.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

/**
 * Tracks whether the app may read shared storage (all-files access from API 30, the
 * READ_EXTERNAL_STORAGE permission below), so MainActivity can reload its panes when the user
 * granted or revoked access while the app was in the background.
 */
public final class StorageAccess {
    /** The access state seen by the last check; null before the first one. */
    public static Boolean lastGranted;

    public static boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    /** Records the current state and tells whether it differs from the previous check. */
    public static synchronized boolean changed(Context context) {
        boolean granted = isGranted(context);
        Boolean last = lastGranted;
        lastGranted = Boolean.valueOf(granted);
        return last != null && last.booleanValue() != granted;
    }
}
