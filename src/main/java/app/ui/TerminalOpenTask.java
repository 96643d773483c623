/*
 * In run, opens a remote terminal through an SftpFileSystem and hands the outcome to
 * TerminalActivity's main handler. It builds an optional startup command that changes directory
 * and then replaces itself with a login shell, and it calls openTerminal with that command, flags
 * and columns. The resulting SessionResources, or null on failure, goes to TerminalSessionAttach
 * together with the holder, directory and title.
 */
package app.ui;

import android.util.Log;

import com.dormeno.app.ui.TerminalActivity;

import app.pinning.SessionResources;
import app.pinning.SftpFileSystem;

import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TerminalOpenTask implements Runnable {
    public final TerminalActivity activity;
    public final TerminalSessionHolder callback;
    public final int columns;
    public final String directory;
    public final int flags;
    public final SftpFileSystem shell;
    public final String title;

    public TerminalOpenTask(TerminalActivity terminalActivity, SftpFileSystem sftpFileSystem, int i, int i2, String str, TerminalSessionHolder terminalSessionHolder, String str2) {
        this.activity = terminalActivity;
        this.shell = sftpFileSystem;
        this.flags = i;
        this.columns = i2;
        this.directory = str;
        this.callback = terminalSessionHolder;
        this.title = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SftpFileSystem sftpFileSystem = this.shell;
        int i = this.flags;
        int i2 = this.columns;
        Set set = TerminalActivity.sessions;
        TerminalActivity terminalActivity = this.activity;
        Intrinsics.checkNotNullParameter(terminalActivity, "this$0");
        TerminalSessionHolder terminalSessionHolder = this.callback;
        String str = this.directory;
        String str2 = this.title;
        Object result;
        try {
            String command;
            // Only change into the directory when it is non-blank and passes the safety pattern
            if (str != null && !StringsKt.isBlank(str) && !TerminalActivity.unsafePattern.matches(str)) {
                // The directory is passed through shellQuote. ${SHELL:-/bin/sh} uses the remote
                // SHELL variable, falling back to /bin/sh when it is unset or empty, and exec
                // makes the login shell replace the process that ran cd.
                command = "cd " + app.shell.ShellQuote.shellQuote(str) + "; exec ${SHELL:-/bin/sh} -l";
            } else {
                // openTerminal then receives null as the command.
                command = null;
            }
            result = sftpFileSystem.openTerminal(command, i, i2);
        } catch (Throwable th) {
            // Any Throwable from quoting or opening becomes a failure result rather than escaping
            // run.
            result = ResultKt.createFailure(th);
        }
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (failure != null) {
            Log.e("TwigTerm", "openShell", failure);
        }
        // A failure, already logged above, becomes null, so the attach step still runs and
        // receives null resources.
        SessionResources sessionResources = (SessionResources) (!(result instanceof Result.Failure) ? result : null);
        terminalActivity.mainHandler.post(new TerminalSessionAttach(sessionResources, terminalActivity, terminalSessionHolder, str, str2));
    }
}
