package flags;

import android.content.Context;

import app.secure.SecureStore;

/**
 * Job 71: the app lock as MainActivity's exit and background options see it. With a password
 * configured (SecureStore password mode), the app can go to the background locked: stop() drops
 * the unlocked key, and the next onResume asks for the password or biometrics again before the
 * panes are shown.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** The lock is configured and currently open, so "lock and keep running" can be offered. */
    public static boolean isConsoleRunning(Context context) {
        return SecureStore.hasPasswordDek(context) && SecureStore.cachedDek != null;
    }

    /** Locks again: the cached key is zeroed and dropped. */
    public static void stop() {
        SecureStore.clearCachedDek();
    }

    /** The app is locked: the screen must not show its content until it is unlocked. */
    public static boolean shouldExit(Context context) {
        return SecureStore.isLocked(context);
    }
}
