package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;
import com.dormeno.app.ui.TerminalActivity;

/**
 * The outcome of an SSH terminal's "show in pane" (PrefetchTask 6, posted to the terminal's main
 * handler; mode 2 is the kind it posts): a folder that is there opens in MainActivity's pane
 * (locate_scheme/path/label, the pane keeps its location for back), otherwise a toast says why.
 */
public final class LocateResultTask implements Runnable {
    public final TerminalActivity activity;
    public final String serverPath;
    public final kotlin.Pair location;
    public final Object there;
    public final String resolvedPath;
    public final TerminalSessionHolder session;
    public final int mode;

    public LocateResultTask(TerminalActivity activity, String serverPath, kotlin.Pair location, Object there,
            String resolvedPath, TerminalSessionHolder session, int mode) {
        this.activity = activity;
        this.serverPath = serverPath;
        this.location = location;
        this.there = there;
        this.resolvedPath = resolvedPath;
        this.session = session;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (serverPath == null) {
            Toast.makeText(activity, R.string.term_locate_no_context, Toast.LENGTH_SHORT).show();
        } else if (location == null) {
            Toast.makeText(activity, R.string.term_locate_unsupported, Toast.LENGTH_SHORT).show();
        } else if (!Boolean.TRUE.equals(there)) {
            Toast.makeText(activity, R.string.term_locate_not_dir, Toast.LENGTH_SHORT).show();
        } else {
            // 872415232: CLEAR_TOP | SINGLE_TOP | NEW_TASK, as the terminal's way back to the panes.
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("locate_scheme", (String) location.getFirst())
                    .putExtra("locate_path", (String) location.getSecond()).putExtra("locate_label", session.label).addFlags(872415232));
        }
    }
}
