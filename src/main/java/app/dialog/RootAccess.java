package app.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import app.shell.ProcessWrapper;
import app.shell.RootShell;
import app.shell.ShellRunner;
import app.shell.Session;
import app.localfs.LocalFileSystem;

import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuProvider;

import java.io.IOException;

/**
 * The privileged mode of the process and its one long-lived privileged shell. Mode 0 is off,
 * 1 is root through the su binary, 2 is Shizuku (the order of the choices in Settings).
 * status is 0 with no connection, 1 while a connection is being made, 2 once connected.
 */
public final class RootAccess {
    /** The connected privileged shell, or null when the mode is off or the connection failed. */
    public static volatile RootShell shell;
    public static volatile int mode;
    public static volatile int status;
    /** The choice pre-checked in the Settings dialog: the mode last applied. */
    public static volatile int selectedIndex;

    private static final Object lock = new Object();

    private RootAccess() {
    }

    /** Starts processes as root through su. */
    static final class SuShellRunner implements ShellRunner {
        @Override
        public ProcessWrapper spawn(String command) {
            String su = find();
            if (su == null) {
                throw new IllegalStateException("su not found");
            }
            ProcessBuilder builder = command == null
                    ? new ProcessBuilder(su)
                    : new ProcessBuilder(su, "-c", command);
            try {
                return new ProcessWrapper(builder.start());
            } catch (IOException e) {
                throw new IllegalStateException("su failed to start: " + e.getMessage(), e);
            }
        }
    }

    /** The su binary to use for root, or null when the device has none. */
    public static String find() {
        return SuBinaryFinder.findSuBinary();
    }

    public static ShellRunner runnerFor(int mode) {
        return mode == 2 ? new ShellExecutor() : new SuShellRunner();
    }

    /**
     * Switches to newMode and connects its shell. The previous shell is closed first. Returns
     * true when the mode is off or its shell answered; on failure the mode falls back to 0 and
     * shell stays null. Blocks while the shell starts, so it runs off the main thread.
     */
    public static boolean setPrivilegedMode(Context context, int newMode) {
        synchronized (lock) {
            RootShell current = shell;
            if (current != null && mode == newMode && current.uid >= 0) {
                return true;
            }
            shell = null;
            // The local file system stops falling back to the old shell before it closes.
            LocalFileSystem.shellProvider = null;
            if (current != null) {
                current.close();
            }
            selectedIndex = newMode;
            if (newMode == 0) {
                mode = 0;
                status = 0;
                return true;
            }
            status = 1;
            RootShell candidate = new RootShell(runnerFor(newMode));
            boolean connected = RootShell.connect(candidate);
            if (connected) {
                shell = candidate;
                // Paths the app process cannot reach are now read and changed through this shell.
                LocalFileSystem.shellProvider = new Session(candidate);
                mode = newMode;
                status = 2;
            } else {
                Log.w("twig-priv", "mode " + newMode + " failed: " + candidate.lastError);
                lastFailure = candidate.lastError;
                candidate.close();
                mode = 0;
                selectedIndex = 0;
                status = 0;
            }
            return connected;
        }
    }

    /** Why the last switch of setPrivilegedMode failed (the shell's last error), or null. */
    public static volatile String lastFailure;

    /**
     * The settings' choice of privileged mode (run off the main thread): connects newMode and,
     * when it answers, keeps it as the startup mode ("privileged_mode"). Returns null on success,
     * else why it failed.
     */
    public static String lookup(Context context, int newMode) {
        lastFailure = null;
        if (setPrivilegedMode(context, newMode)) {
            context.getSharedPreferences("twig_prefs", 0).edit().putInt("privileged_mode", newMode).apply();
            return null;
        }
        return lastFailure != null ? lastFailure : "mode " + newMode + " failed";
    }

    /**
     * After a failed switch: reconnects the saved startup mode and returns the state line
     * (describe) shown with the failure.
     */
    public static String loadDefault(Context context) {
        check(context);
        return describe(context);
    }

    /**
     * The startup connection for the saved privileged mode (run on its own thread by TwigApp). A
     * saved mode that fails now (root without su, Shizuku gone) is reset to off, and the user is
     * told why, as a failed switch in Settings tells it (settings_priv_failed).
     */
    public static boolean grantAccess(Context context, int savedMode) {
        final Context app = context.getApplicationContext();
        String error = lookup(app, savedMode);
        if (error == null) {
            return true;
        }
        app.getSharedPreferences("twig_prefs", 0).edit().putInt("privileged_mode", 0).apply();
        final String message = app.getString(com.dormeno.app.R.string.settings_priv_failed, error);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> android.widget.Toast.makeText(app, message, android.widget.Toast.LENGTH_LONG).show());
        return false;
    }

    /** Connects the saved mode if it is not connected yet. */
    public static boolean check(Context context) {
        int saved = context.getSharedPreferences("twig_prefs", 0).getInt("privileged_mode", 0);
        return setPrivilegedMode(context.getApplicationContext(), saved);
    }

    public static boolean isShizukuInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ShizukuProvider.MANAGER_APPLICATION_ID, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isShizukuAlive() {
        try {
            return Shizuku.pingBinder();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isShizukuGranted() {
        try {
            return !Shizuku.isPreV11() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    /** One line for the log: mode, status, the shell's uid and its last error. */
    public static String describe(Context context) {
        RootShell current = shell;
        return "mode=" + mode + " status=" + status
                + " uid=" + (current != null ? current.uid : -1)
                + (current != null && current.lastError != null ? " error=" + current.lastError : "");
    }
}
