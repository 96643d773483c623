package app.media;

import app.ftp.SessionHandle;

/**
 * Closes a terminal tab's pending session handle on its own thread (TerminalTab.close); a failing
 * close is swallowed. Was app.net.TaskRunnable kind 15.
 */
public final class TerminalCloseTask implements Runnable {
    public final TerminalTab target;
    public final SessionHandle payload;

    public TerminalCloseTask(TerminalTab target, SessionHandle payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
                    l2.h_2.e("this$0", (TerminalTab) target);
                    SessionHandle handle = (SessionHandle) payload;
                    try {
                        handle.close();
                    } catch (Throwable z) {
                        l3.d_2.E(z);
                    }
    }
}
