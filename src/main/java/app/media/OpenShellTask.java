/*
 * Opens a terminal on an SFTP session and hands the outcome to the terminal activity's handler.
 * run builds an optional start command that changes into the requested directory, calls
 * openTerminal with the column and row counts, and turns any thrown error into a logged failure. A
 * PrivTerminalTask is posted after every attempt, carrying the session handle or null, so the UI
 * side handles both outcomes.
 */
package app.media;

import android.util.Log;

import app.ftp.SessionHandle;
import app.ftp.SftpFileSystem;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;

public final class OpenShellTask implements Runnable {
    public final TerminalActivity activity;
    public final TerminalTab callback;
    public final int cols;
    public final String path;
    public final int rows;
    public final SftpFileSystem session;
    public final String title;

    public OpenShellTask(TerminalActivity terminalActivity, SftpFileSystem sftpFileSystem, int cols, int rows, String path, TerminalTab terminalTab, String title) {
        this.activity = terminalActivity;
        this.session = sftpFileSystem;
        this.cols = cols;
        this.rows = rows;
        this.path = path;
        this.callback = terminalTab;
        this.title = title;
    }

    @Override
    public final void run() {
        SftpFileSystem sftpFileSystem = this.session;
        int cols = this.cols;
        int rows = this.rows;
        Set activeSessions = TerminalActivity.sessions;
        TerminalActivity terminalActivity = this.activity;
        l2.h_2.e("this$0", terminalActivity);
        TerminalTab terminalTab = this.callback;
        String str = this.path;
        Object result;
        try {
            String command;
            if (str != null) {
                String dir;
                // The path is used only when t2.j_2.Q0 is false for it and it does not match
                // unsafePattern; otherwise the shell opens with no command.
                if (!t2.j_2.Q0(str) && !TerminalActivity.unsafePattern.matches(str)) {
                    dir = str;
                } else {
                    dir = null;
                }
                if (dir != null) {
                    // The directory is shell-quoted, then exec replaces that shell with the user's
                    // login shell, or /bin/sh when SHELL is unset or empty.
                    command = "cd " + ColorUtils.shellQuote(dir) + "; exec ${SHELL:-/bin/sh} -l";
                } else {
                    command = null;
                }
            } else {
                command = null;
            }
            result = sftpFileSystem.openTerminal(command, cols, rows);
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        Throwable error = W1.e_2.a(result);
        if (error != null) {
            Log.e("TwigTerm", "openShell", error);
        }
        // A failure result becomes a null handle, which is what the posted task receives.
        SessionHandle sessionHandle = (SessionHandle) (!(result instanceof kotlin.Result.Failure) ? result : null);
        terminalActivity.handler.post(new PrivTerminalTask(sessionHandle, terminalActivity, terminalTab, str, this.title));
    }
}
