/*
 * Holds the state of one terminal tab: its descriptor, process id, emulator, session, title and
 * flags. close shuts the tab down along one of three paths. A tab with a descriptor stops input,
 * kills its process and closes the descriptor. A tab whose name check against "local" passes
 * finishes its session. Any other tab stops input and hands its pendingCloser to a new thread.
 * Flags are cleared first on every path, and teardown failures are caught and not rethrown.
 */
package app.media;

import android.os.ParcelFileDescriptor;

import app.ftp.SessionHandle;


import com.termux.terminal.TermBridge;
import com.termux.terminal.TerminalEmulator;
import com.termux.terminal.TerminalSession;
import com.dormeno.app.priv.Pty;

public final class TerminalTab {
  public final String name;

  public final String command;

  public volatile ParcelFileDescriptor fd;

  public volatile int pid;

  public TerminalEmulator emulator;

  public volatile String title;

  public volatile boolean active;

  public volatile long createdAt;

  public TerminalSession session;

  public volatile TerminalActionCallable output;

  public SessionHandle pendingCloser;

  public volatile boolean running;

  public volatile boolean closing;

  public volatile int state;

  public TerminalTab(String name, String command) {
    this.name = name;
    this.command = command;
    this.active = true;
    this.createdAt = System.currentTimeMillis();
  }

  public final void close() {
    // Flags and output are cleared before any teardown, so readers of these volatile fields see
    // the tab as closing early.
    this.closing = true;
    this.running = false;
    this.active = false;
    this.output = null;
    ParcelFileDescriptor parcelFileDescriptor = this.fd;
    if (parcelFileDescriptor != null) {
      // fd is nulled before the descriptor is closed, so a second close call skips this branch.
      this.fd = null;
      closeInput();
      // Errors while killing the process or closing the descriptor are ignored.
      if (this.pid > 0) {
        try {
          Pty.INSTANCE.nativeKill(this.pid);
        } catch (Throwable e) {
          l3.d_2.E(e);
        }
      }
      try {
        parcelFileDescriptor.close();
      } catch (Throwable e) {
        l3.d_2.E(e);
      }
      return;
    }
    if (l2.h_2.a(this.name, "local")) {
      if (this.session != null) {
        try {
          TerminalSession sessionW2 = this.getSession();
          sessionW2.finishIfRunning();
        } catch (Throwable e) {
          l3.d_2.E(e);
        }
      }
      return;
    }
    closeInput();
    SessionHandle sessionHandle = this.pendingCloser;
    // pendingCloser is taken and cleared before the thread starts, so a repeated close starts no
    // second thread.
    this.pendingCloser = null;
    if (sessionHandle != null) new Thread(new TerminalCloseTask(this, sessionHandle), "twig-term-close").start();
  }

  public final void closeInput() {
    // Without a session there is nothing to close, and failures from the bridge are not rethrown.
    if (this.session != null) {
      try {
        TerminalSession sessionW = this.getSession();
        TermBridge.INSTANCE.closeInput(sessionW);
      } catch (Throwable e) {
        l3.d_2.E(e);
      }
    }
  }

  public final TerminalEmulator getEmulator() {
    TerminalEmulator terminalEmulator = this.emulator;
    // An unset emulator is not returned as null; the method ends by throwing.
    if (terminalEmulator != null) return terminalEmulator;
    l2.h_2.h("emulator");
    throw null;
  }

  public final TerminalSession getSession() {
    TerminalSession terminalSession = this.session;
    if (terminalSession != null) return terminalSession;
    l2.h_2.h("session");
    throw null;
  }

  public final void setTitle(String str) {
    if (str == null) return;
    String str2 = t2.j_2.o1((CharSequence) str).toString();
    // A null, empty or unresolvable title leaves the old title in place. The new value is kept
    // only when AppFileUtils.resolvePath gives a non-null result.
    if (str2 == null || str2.length() == 0) return;
    if (AppFileUtils.resolvePath(str2) == null) return;
    this.title = str2;
  }
}
