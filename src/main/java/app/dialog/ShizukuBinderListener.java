/*
 * Shizuku listener that, once the binder arrives, builds a DeferredAction with the stored context
 * and runs it on a new background thread.
 */
package app.dialog;

import android.content.Context;

import app.anim.FunctionRunnable;
import app.shell.RootShell;
import rikka.shizuku.Shizuku;

public final class ShizukuBinderListener implements Shizuku.OnBinderReceivedListener {
    public final Context context;

    public ShizukuBinderListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onBinderReceived() {
        // Makes sure the root access holder is initialised before connecting.
        RootShell shell = RootAccess.shell;
        DeferredAction task = new DeferredAction(this.context, 1);
        Thread thread = new Thread(new FunctionRunnable(task), "twig-priv-connect");
        // As a daemon thread it does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }
}
