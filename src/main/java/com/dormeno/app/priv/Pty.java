package com.dormeno.app.priv;

/**
 * Pty helpers. The code calls nativeKill(pid) when a pty session closes; the native pty library
 * is not part of the build, so this sends SIGHUP through android.os.Process, which reaches
 * processes of the app's own uid (a pty started by the privileged helper also gets its hangup
 * when the session closes the pty's file descriptor).
 */
public final class Pty {

    public static final Pty INSTANCE = new Pty();

    private static final int SIGHUP = 1;

    private Pty() {
    }

    public void nativeKill(int pid) {
        android.os.Process.sendSignal(pid, SIGHUP);
    }
}
