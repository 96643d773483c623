/*
 * Reacts to Shizuku delivering its binder by running PrivilegedConnectTask case 1 on a new, named
 * daemon thread rather than on the calling thread.
 */
package app.dialogs;

import android.content.Context;

import app.anim.DispatchRunnable;
import rikka.shizuku.Shizuku;
import root.shell.RootShell;

public final class ShizukuBinderListener implements Shizuku.OnBinderReceivedListener {

    public final Context context;

    public ShizukuBinderListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onBinderReceived() {
        RootShell shell = PrivilegedShell.shell;
        PrivilegedConnectTask task = new PrivilegedConnectTask(this.context, 1);
        Thread thread = new Thread(new DispatchRunnable(task), "twig-priv-connect");
        // As a daemon thread, it does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }
}
