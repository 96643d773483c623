package flags;

import android.content.Context;

import app.secure.SecureStore;
import app.ui.TerminalSessions;

/**
 * What MainActivity's exit dialog and "keep running in the background" option ask. The
 * option is offered while terminal (console) sessions run, which the terminal service keeps alive
 * in the background; going there drops the app lock's unlocked key (with a lock set, the next
 * onResume asks for it again before the panes are shown).
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** Terminal sessions are running, so "keep running in the background" can be offered. */
    public static boolean isConsoleRunning(Context context) {
        return !TerminalSessions.INSTANCE.getSessions().isEmpty();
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
