/*
 * Posts a deferred update about one terminal session to a TerminalActivity. The kind fixed at
 * construction chooses the action. Both kinds act only if the holder's exitCode still equals the
 * generation captured when the runnable was made. A runnable posted for an older generation
 * therefore does nothing. Kind 0 refreshes that one session, and any other kind marks it stopped
 * and refreshes the whole list.
 */
package app.ui;

import T2.Intrinsics;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;

public final class TerminalTaskRunnable implements Runnable {

    /**
     * 0 selects the single-session update; any other value selects the stop-and-refresh path.
     */
    public final int kind;
    public final TerminalSessionHolder task;
    public final int generation;
    public final TerminalActivity activity;

    public TerminalTaskRunnable(TerminalSessionHolder terminalSessionHolder, int generation, TerminalActivity terminalActivity, int kind) {
        this.kind = kind;
        this.task = terminalSessionHolder;
        this.generation = generation;
        this.activity = terminalActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TerminalSessionHolder terminalSessionHolder = this.task;
                int generation = this.generation;
                TerminalActivity terminalActivity = this.activity;
                Set set = TerminalActivity.sessions;
                Intrinsics.e("$t", terminalSessionHolder);
                Intrinsics.e("this$0", terminalActivity);
                // Guard example: created with generation 3, if exitCode has since become 4, the
                // update is skipped.
                if (terminalSessionHolder.exitCode == generation) {
                    terminalActivity.updateSession(terminalSessionHolder);
                }
                break;
            default:
                TerminalSessionHolder terminalSessionHolder2 = this.task;
                int generation2 = this.generation;
                TerminalActivity terminalActivity2 = this.activity;
                Set set2 = TerminalActivity.sessions;
                Intrinsics.e("$t", terminalSessionHolder2);
                Intrinsics.e("this$0", terminalActivity2);
                if (terminalSessionHolder2.exitCode == generation2) {
                    // Sets running false and alive true together before refreshSessions, so the
                    // refreshed list sees both values.
                    terminalSessionHolder2.running = false;
                    terminalSessionHolder2.alive = true;
                    terminalActivity2.refreshSessions();
                }
                break;
        }
    }
}
