/*
 * Holds the state of one terminal session: its kind and label, liveness flags, last-use time,
 * working directory, and the backend it runs on. That backend is a pty descriptor with a process
 * id, a TerminalSession with its emulator, or a SessionResources closer. close marks the holder
 * closed and stopped, drops the output sink, then tears down exactly one backend. It picks the pty
 * if a descriptor is set, otherwise the closer for any kind other than "local", otherwise the
 * local session. Fields marked volatile can be read from other threads without locking.
 */
package app.ui;

import android.os.ParcelFileDescriptor;

import com.termux.terminal.TermBridge;
import com.termux.terminal.TerminalEmulator;
import com.termux.terminal.TerminalSession;
import com.dormeno.app.priv.Pty;

import app.pinning.SessionResources;

public final class TerminalSessionHolder {
    public volatile boolean alive;
    public final String kind;
    public volatile long lastUsed;
    public final String label;
    public SessionResources sessionCloser;
    public volatile TerminalActionTask outputSink;
    public TerminalSession session;
    public volatile ParcelFileDescriptor ptyFd;
    public volatile int ptyPid;
    public TerminalEmulator emulator;
    public volatile int exitCode;
    public volatile boolean closed;
    public volatile boolean running;
    public volatile String workingDir;

    public TerminalSessionHolder(String kind, String label) {
        this.kind = kind;
        this.label = label;
        this.alive = true;
        this.lastUsed = System.currentTimeMillis();
    }

    public final void close() {
        this.closed = true;
        this.running = false;
        this.alive = false;
        this.outputSink = null;
        ParcelFileDescriptor parcelFileDescriptor = this.ptyFd;
        if (parcelFileDescriptor != null) {
            // ptyFd is cleared before the descriptor is closed, so a second close call finds it
            // null and does not close it again.
            this.ptyFd = null;
            closeInput();
            // ptyPid keeps its default 0 unless set, and only a positive pid is killed.
            if (this.ptyPid > 0) {
                try {
                    Pty.INSTANCE.nativeKill(this.ptyPid);
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
            }
            try {
                parcelFileDescriptor.close();
                return;
            } catch (Throwable th2) {
                T3.d_2.t(th2);
                return;
            }
        }
        if (!T2.i.a(this.kind, "local")) {
            closeInput();
            SessionResources sessionResources = this.sessionCloser;
            // The closer is taken and nulled before the thread starts, so repeated close calls
            // hand it to at most one close thread.
            this.sessionCloser = null;
            if (sessionResources != null) {
                new Thread(new SessionCloseTask(this, sessionResources), "twig-term-close").start();
                return;
            }
            return;
        }
        // Checks the field directly because getSession throws when the session is unset.
        if (this.session != null) {
            try {
                getSession().finishIfRunning();
            } catch (Throwable th3) {
                T3.d_2.t(th3);
            }
        }
    }

    public final void closeInput() {
        if (this.session != null) {
            try {
                TermBridge.INSTANCE.closeInput(getSession());
            } catch (Throwable th) {
                T3.d_2.t(th);
            }
        }
    }

    /**
     * Throws instead of returning null when emulator has not been set.
     */
    public final TerminalEmulator getEmulator() {
        TerminalEmulator terminalEmulator = this.emulator;
        if (terminalEmulator != null) {
            return terminalEmulator;
        }
        T2.i.h("emulator");
        throw null;
    }

    public final TerminalSession getSession() {
        TerminalSession terminalSession = this.session;
        if (terminalSession != null) {
            return terminalSession;
        }
        T2.i.h("session");
        throw null;
    }

    public final void setWorkingDir(String wd) {
        if (wd != null) {
            String string = b3.j_2.q1(wd).toString();
            // The converted string is kept only if it is non-empty and normalizeAlias returns
            // non-null for it; otherwise, and for a null wd, workingDir keeps its previous value.
            if (string == null || string.length() <= 0 || WebServerConfig.normalizeAlias(string) == null) {
                return;
            }
            this.workingDir = string;
        }
    }
}
