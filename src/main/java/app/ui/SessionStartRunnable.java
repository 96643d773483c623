/*
 * Handles the outcome of a privileged helper's attempt to start a terminal in one of three ways.
 * If the holder is gone, closed or no longer listed, the descriptor is closed. If there is no
 * descriptor, the session ends with a toast. Otherwise the descriptor, pid and flags go onto the
 * holder, and two threads start moving bytes between the pty and the terminal session.
 */
package app.ui;

import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import com.dormeno.app.R;
import com.dormeno.app.ui.TerminalActivity;
import com.termux.terminal.TermBridge;
import com.termux.terminal.TerminalSession;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.jvm.functions.Function1;

/**
 * Posted by PrivilegedPtyStarter on the activity's handler (kind 1): attaches the pty that the
 * privileged helper opened to its session holder, or drops the session when the start failed.
 * A holder closed while the helper was starting gets its descriptor closed instead.
 */
public final class SessionStartRunnable implements Runnable {
    public final int kind;
    public final TerminalActivity activity;
    public final ParcelFileDescriptor pty;
    public final TerminalSessionHolder holder;
    public final int[] pid;
    public final String shell;
    public final String tag;

    public SessionStartRunnable(TerminalActivity activity, ParcelFileDescriptor pty, TerminalSessionHolder holder, int[] pid,
            String shell, String tag, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.pty = pty;
        this.holder = holder;
        this.pid = pid;
        this.shell = shell;
        this.tag = tag;
    }

    @Override
    public final void run() {
        TerminalSessionHolder holder = this.holder;
        // A holder counts as open only when it is non-null, not marked closed and still in the
        // global session list, so a session removed while the helper ran fails the last test.
        boolean open = holder != null && !holder.closed && TerminalSessions.INSTANCE.getSessions().contains(holder);
        if (!open) {
            if (pty != null) {
                try {
                    // Errors while closing are swallowed, since this descriptor is being discarded
                    // anyway.
                    pty.close();
                } catch (Throwable ignored) {
                }
            }
            return;
        }
        if (pty == null) {
            // The toast is skipped on a destroyed activity, but detachSession runs either way.
            if (!activity.isDestroyed()) {
                Toast.makeText(activity, activity.getString(R.string.u5_terminal_start_failed, "privileged helper"), Toast.LENGTH_LONG).show();
            }
            activity.detachSession(holder);
            return;
        }
        TerminalSession session = holder.getSession();
        // The holder's fields are filled in before refreshSessionViews, so the refreshed views
        // already see the new pty. Only pid[0] is read.
        holder.ptyFd = pty;
        holder.ptyPid = pid[0];
        holder.running = true;
        holder.alive = false;
        // The emulator session takes the raw descriptor number from getFd.
        session.mTerminalFileDescriptor = pty.getFd();
        activity.refreshSessionViews();
        // Both streams wrap the same descriptor, one for each direction.
        final FileOutputStream output = new FileOutputStream(pty.getFileDescriptor());
        FileInputStream input = new FileInputStream(pty.getFileDescriptor());
        final Function1<byte[], Integer> reader = TermBridge.INSTANCE.inputReader(session);
        // The input thread gets the session's reader and the output stream; the output thread gets
        // the input stream and the emulator. Both share holder.exitCode, and each thread has its
        // own name.
        new Thread(new TaskRunnable2(holder, holder.exitCode, reader, output, 7), "twig-priv-in").start();
        new Thread(new TerminalRunnable(holder, holder.exitCode, input, activity, holder.getEmulator(), 2), "twig-priv-out").start();
    }
}
