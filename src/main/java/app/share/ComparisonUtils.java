/*
 * Maps ShareSettings to and from SharedPreferences keys. loadShareSettings supplies a default for
 * every missing key, and saveShareSettings writes the same keys, so a save followed by a load
 * returns equal values.
 */
package app.share;

import android.content.Context;
import android.content.SharedPreferences;

import app.executor.ExecutorHolder;
import app.sqlite.DirectoryLink;
import app.sqlite.EmptyDirectory;
import app.sqlite.ShareSettings;

/**
 * The saved settings of the web share (prefs "twig_share"): the target folder, read-only, port,
 * login and device name. Defaults: everything shared read-only on port 8080, no login.
 */
public final class ComparisonUtils {
    public static final String PREFS = "twig_share";
    public static final int DEFAULT_PORT = 8080;

    private ComparisonUtils() {
    }

    public static ShareSettings loadShareSettings(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        // The target stays EmptyDirectory unless both scheme and path are stored; either one alone
        // is ignored.
        ExecutorHolder target = EmptyDirectory.INSTANCE;
        String scheme = prefs.getString("scheme", null);
        String path = prefs.getString("path", null);
        if (scheme != null && path != null) {
            // A missing label falls back to the path, and a missing conn_label to "".
            target = new DirectoryLink(scheme, path, prefs.getString("label", path), prefs.getString("conn_label", ""));
        }
        return new ShareSettings(target, prefs.getBoolean("read_only", true), prefs.getInt("port", DEFAULT_PORT),
                prefs.getString("user", ""), prefs.getString("password", ""), prefs.getString("device_name", ""));
    }

    public static void saveShareSettings(Context context, ShareSettings settings) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, 0).edit();
        if (settings.target instanceof DirectoryLink) {
            DirectoryLink link = (DirectoryLink) settings.target;
            editor.putString("scheme", link.scheme).putString("path", link.path).putString("label", link.label).putString("conn_label", link.connLabel);
        } else {
            // Removing all four keys makes the next load return EmptyDirectory for any target that
            // is not a DirectoryLink.
            editor.remove("scheme").remove("path").remove("label").remove("conn_label");
        }
        // apply() writes to disk in the background, but a later load in the same process already
        // sees the new values.
        editor.putBoolean("read_only", settings.readOnly).putInt("port", settings.port).putString("user", settings.user)
                .putString("password", settings.password).putString("device_name", settings.deviceName).apply();
    }
}
