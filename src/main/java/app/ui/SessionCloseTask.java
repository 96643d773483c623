package app.ui;

import app.pinning.SessionResources;

/**
 * Closes a closed SSH terminal session's shell and connection off the main thread
 * (TerminalSessionHolder.close). Was case 19 of app.dialog.TaskRunnable.
 */
public final class SessionCloseTask implements Runnable {
    public final Object owner;
    public final Object payload;

    public SessionCloseTask(TerminalSessionHolder owner, SessionResources payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        SessionResources sessionResources = (SessionResources) this.payload;
        T2.i.e("this$0", (TerminalSessionHolder) this.owner);
        try {
            sessionResources.close();
        } catch (Throwable th) {
            T3.d_2.t(th);
        }
    }
}
