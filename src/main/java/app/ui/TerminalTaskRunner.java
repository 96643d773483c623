/*
 * A Runnable that closes one terminal session on its TerminalActivity when run; both kind values
 * lead to the same closeSession call, using the session holder given at construction.
 */
package app.ui;

import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;

public final class TerminalTaskRunner implements Runnable {
    public final int kind;
    public final TerminalActivity activity;
    public final TerminalSessionHolder task;

    @Override
    public final void run() {
        TerminalSessionHolder terminalSessionHolderVar = this.task;
        TerminalActivity terminalActivity = this.activity;
        int i = this.kind;
        switch (i) {
            case 0:
                Set set = TerminalActivity.sessions;
                T2.i.e("this$0", terminalActivity);
                T2.i.e("$t", terminalSessionHolderVar);
                // The activity and holder are fixed when the runnable is built, so running it
                // later closes that particular session even if other sessions were opened in the
                // meantime.
                terminalActivity.closeSession(terminalSessionHolderVar);
                return;
            default:
                T2.i.e("this$0", terminalActivity);
                T2.i.e("$t", terminalSessionHolderVar);
                Set set2 = TerminalActivity.sessions;
                terminalActivity.closeSession(terminalSessionHolderVar);
                return;
        }
    }

    public TerminalTaskRunner(TerminalActivity terminalActivity, TerminalSessionHolder terminalSessionHolderVar, int i) {
        this.kind = i;
        this.activity = terminalActivity;
        this.task = terminalSessionHolderVar;
    }
}
