/*
 * Process-wide registry of terminal sessions with one current session, kept in static fields and
 * changed through the synchronized methods of INSTANCE. Each create, remove or closeAll calls
 * updateService afterward, which keeps TerminalService running while sessions exist and stops it
 * when none remain. appContext must be set first; until then updateService returns at once and the
 * service is never started or stopped.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.dormeno.app.ui.TerminalService;

import java.util.ArrayList;

public final class TerminalSessions {

    public static final TerminalSessions INSTANCE;
    public static final ArrayList sessions;
    public static long nextId;
    /**
     * Volatile, so readers outside the lock see the latest current session.
     */
    public static volatile TerminalSessionHolder currentService;
    public static volatile Context appContext;

    static {
        INSTANCE = new TerminalSessions();
        sessions = new ArrayList();
        nextId = 1L;
    }

    public final synchronized void closeAll() {
        for (TerminalSessionHolder session : (ArrayList<TerminalSessionHolder>) sessions) {
            session.close();
        }
        sessions.clear();
        currentService = null;
        updateService();
    }

    public final synchronized TerminalSessionHolder createSession(String title, String cwd) {
        nextId += 1L;
        TerminalSessionHolder t = new TerminalSessionHolder(title, cwd);
        sessions.add(t);
        // A new session becomes current at once.
        currentService = t;
        updateService();
        return t;
    }

    public final synchronized ArrayList getSessions() {
        java.util.List list = sessions;
        // Returns a copy, so callers can iterate without holding the lock while sessions change.
        return new ArrayList((java.util.Collection) list);
    }

    public final synchronized TerminalSessionHolder removeSession(TerminalSessionHolder t) {
        T2.i.e("t", t);
        ArrayList list = TerminalSessions.sessions;
        // The position is taken before removal so that the session sliding into it can become
        // current. Example: removing the current session B from [A, B, C] gives idx 1 and the list
        // [A, C], where position 1 holds C. If F2.j_2.e1 gives null, F2.j_2.j1 picks the
        // replacement.
        int idx = list.indexOf(t);
        t.close();
        list.remove(t);
        if (currentService == t) {
            TerminalSessionHolder next = (TerminalSessionHolder) F2.j_2.e1(idx, list);
            currentService = next == null ? (TerminalSessionHolder) F2.j_2.j1(list) : next;
        }
        updateService();
        return currentService;
    }

    /** Keeps the terminal service running while sessions exist and stops it otherwise. */
    public static void updateService() {
        Context ctx = appContext;
        if (ctx == null) {
            return;
        }
        Context app2 = ctx.getApplicationContext();
        Intent intent = new Intent(app2, TerminalService.class);
        Object result;
        try {
            boolean empty;
            // Locks INSTANCE, the same monitor the synchronized methods use when called on
            // INSTANCE, only for the emptiness check; the service calls run after the lock is
            // released.
            synchronized (INSTANCE) {
                empty = sessions.isEmpty();
            }
            if (empty) {
                result = Boolean.valueOf(app2.stopService(intent));
            } else if (Build.VERSION.SDK_INT >= 26) {
                result = app2.startForegroundService(intent);
            } else {
                result = app2.startService(intent);
            }
        } catch (Throwable t) {
            result = T3.d_2.t(t);
        }
        // Any failure captured above is logged as a warning instead of being thrown.
        Throwable exc = E2.g_2.a(result);
        if (exc != null) {
            Log.w("TwigTerm", "terminal service", exc);
        }
    }
}
