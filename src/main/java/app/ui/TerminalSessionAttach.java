/*
 * Runs after an attempt to open a shell and picks one of three outcomes. The outcome depends on
 * whether the session is still in TerminalSessions and whether resources is null. It attaches the
 * shell, drops the session with a toast, or closes the resources. The field names don't follow
 * their contents: activity holds the session, name the dir and callback the title.
 */
package app.ui;

import android.widget.Toast;
import app.pinning.SessionResources;
import com.dormeno.app.ui.TerminalActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * On the main thread after an SSH shell was opened (TerminalOpenTask): attaches it to the session
 * if the session is still registered, drops the session when opening failed, or releases the
 * shell when the session is gone. Was kind 1 of app.ui.SwitchRunnable.
 */
public final class TerminalSessionAttach implements Runnable {
    public final Object source;
    public final Object owner;
    public final Object activity;
    public final Object name;
    public final Object callback;

    public TerminalSessionAttach(SessionResources resources, TerminalActivity terminalActivity, TerminalSessionHolder session, String dir, String title) {
        this.source = resources;
        this.owner = terminalActivity;
        this.activity = session;
        this.name = dir;
        this.callback = title;
    }

    @Override
    public final void run() {
        Set openSessions = TerminalActivity.sessions;
        TerminalActivity terminalActivity = (TerminalActivity) this.owner;
        T2.i.e("this$0", terminalActivity);
        TerminalSessionHolder session = (TerminalSessionHolder) this.activity;
        ArrayList list = TerminalSessions.INSTANCE.getSessions();
        boolean empty = list.isEmpty();
        SessionResources resources = (SessionResources) this.source;
        // The labelled block looks for the session in the registered list by identity. An empty
        // list, or a search that runs out, breaks to the release step at the end.
        stillOpen:
        {
            if (!empty) {
                Iterator iterator = list.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break stillOpen;
                    }
                } while ((TerminalSessionHolder) iterator.next() != session);
                // Null resources means the open failed, so the session is removed. If it was the
                // one shown, the session returned by removeSession is shown, or the activity
                // finishes when that is null.
                if (resources == null) {
                    // The toast is skipped once the activity is destroyed; the removal still takes
                    // place.
                    if (!terminalActivity.isDestroyed()) {
                        Toast.makeText(terminalActivity, 2131625088, 0).show();
                    }
                    TerminalSessionHolder next = TerminalSessions.INSTANCE.removeSession(session);
                    if (terminalActivity.currentSession == session) {
                        terminalActivity.currentSession = null;
                        if (next == null) {
                            terminalActivity.finish();
                            return;
                        }
                        terminalActivity.showSession(next);
                        return;
                    }
                    // A failed session that wasn't on screen only needs the tabs redrawn.
                    terminalActivity.refreshTabs();
                    return;
                }
                // The shell belongs to a live session, so the resources pass to attachSession here
                // instead of being closed below.
                terminalActivity.attachSession(session, resources, (String) this.name, (String) this.callback);
                return;
            }
        }
        // The session is gone, so its resources are released
        if (resources != null) {
            resources.close();
        }
    }
}
