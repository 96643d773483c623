package app.ui;

import android.content.Context;
import android.util.Log;
import app.pinning.SessionResources;
import com.dormeno.app.ui.TerminalActivity;

/**
 * Three seconds after a window-size change, records whether resizing works for this session's
 * kind (key "term_resize_cap_" + kind in twig_prefs; UiUpdateTask's terminal size step reads it).
 * Was case 6 of app.ui.TaskRunnable2.
 */
public final class TerminalResizeProbe implements Runnable {
    public final Object target;
    public final int number;
    public final Object arg;
    public final Object extra;

    public TerminalResizeProbe(TerminalSessionHolder session, int generation, SessionResources shell, TerminalActivity activity) {
        this.target = session;
        this.number = generation;
        this.arg = shell;
        this.extra = activity;
    }

    @Override
    public final void run() {
        // Stores whether resizing worked for this session.
        TerminalSessionHolder session = (TerminalSessionHolder) target;
        int generation = number;
        SessionResources shell = (SessionResources) this.arg;
        Context context = (TerminalActivity) this.extra;
        if (!session.closed) {
            int ok;
            // Resizing counts as working only if the generation still matches, the session
            // is running and its input is open.
            if (session.exitCode == generation && session.running && shell.inputBuffer.isOpen()) {
                ok = 1;
            } else {
                ok = 0;
            }
            String id = session.kind;
            // Stored per session kind: 1 for working, 2 for broken.
            int cap = ok == 0 ? 2 : 1;
            context.getSharedPreferences("twig_prefs", 0).edit().putInt("term_resize_cap_".concat(id), cap).apply();
            Log.i("TwigTerm", "resize probe " + session.kind + ": " + (ok != 0 ? "ok" : "broken"));
        }
    }
}
