package app.ui;

import app.pinning.SessionResources;
import com.dormeno.app.ui.TerminalActivity;

/**
 * After an SSH terminal's connection dropped (TerminalRunnable mode 1), attaches the reopened
 * shell to the session, or marks the session ended when reopening failed.
 * Was the default case (mode 8) of app.ui.TaskRunnable2.
 */
public final class TerminalReattach implements Runnable {
    public final Object target;
    public final int number;
    public final Object arg;
    public final Object extra;

    public TerminalReattach(TerminalSessionHolder session, int generation, kotlin.jvm.internal.Ref.ObjectRef shellRef, TerminalActivity activity) {
        this.target = session;
        this.number = generation;
        this.arg = shellRef;
        this.extra = activity;
    }

    @Override
    public final void run() {
        TerminalSessionHolder session = (TerminalSessionHolder) target;
        int generation = number;
        kotlin.jvm.internal.Ref.ObjectRef shellRef = (kotlin.jvm.internal.Ref.ObjectRef) this.arg;
        TerminalActivity activity = (TerminalActivity) this.extra;
        // A shell is attached only while the generation is current and the session is
        // open; a null shell marks the session ended.
        if (session.exitCode == generation && !session.closed) {
            Object shell = shellRef.element;
            if (shell != null) {
                activity.attachShell(session, (SessionResources) shell, null, null);
            } else {
                session.running = false;
                session.alive = false;
                activity.refreshSessionViews();
            }
        } else {
            // The session moved on; release the shell that is no longer needed.
            SessionResources shell = (SessionResources) shellRef.element;
            if (shell != null) {
                shell.close();
            }
        }
    }
}
