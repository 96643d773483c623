/*
 * Background runnable whose kind picks one of three jobs. Kind 1 copies a local pty stream into a
 * TerminalEmulator through the main handler. Kind 0 does the same for an SSH session's stdout;
 * then, when no exit status is available and the channel has dropped, it tries up to three times
 * to reopen a shell through SftpFileSystem.openTerminal. Any other kind forwards a Media3
 * load-started event to the analytics collector. The terminal loops run only while the tab's state
 * equals the generation captured at construction, so a newer generation makes an older reader
 * stop.
 */
package app.media;

import app.ui.TerminalTaskRunner;

import android.util.Log;
import android.util.Pair;

import app.ftp.SessionHandle;
import app.pinning.SftpFileSystem;
import app.fs2.FileSourceFactory;

import com.termux.terminal.TerminalEmulator;
import com.dormeno.app.ui.TerminalActivity;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class StreamBridgeRunnable implements Runnable {
  /**
   * Only 0 and 1 select terminal work; the Media3 constructor sets 2, and any value other than 0
   * or 1 takes the event path.
   */
  public final int kind;
  public final Object session;
  /**
   * For the terminal kinds, this is the TerminalTab.state value the reader belongs to; for the
   * event kind, it is the last int passed to onLoadStarted.
   */
  public final int generation;
  public final Object stream;
  public final Object activity;
  public final Object emulator;

  public StreamBridgeRunnable(TerminalTab session,
                              int generation,
                              Closeable stream,
                              TerminalActivity activity,
                              TerminalEmulator emulator,
                              int kind) {
    this.kind = kind; // 0 = remote shell output, 1 = local pty output
    this.session = session;
    this.generation = generation;
    this.stream = stream;
    this.activity = activity;
    this.emulator = emulator;
  }

  /**
   * Reuses the untyped fields for other types: session holds the listener, stream the Pair whose
   * first value is an Integer and whose second is a MediaPeriodId, activity the LoadEventInfo, and
   * emulator the MediaLoadData.
   */
  public StreamBridgeRunnable(androidx.media3.exoplayer.MediaSourceList.ForwardingEventListener s,
                              Pair script,
                              androidx.media3.exoplayer.source.LoadEventInfo shell,
                              androidx.media3.exoplayer.source.MediaLoadData output,
                              int variable) {
    this.kind = 2;
    this.session = s;
    this.stream = script;
    this.activity = shell;
    this.emulator = output;
    this.generation = variable;
  }

  @Override
  public void run() {
    try {
      if (this.kind == 1) {
        TerminalTab session = (TerminalTab) this.session;
        int gen = this.generation;
        FileInputStream ptyStream = (FileInputStream) this.stream;
        TerminalActivity activity = (TerminalActivity) this.activity;
        TerminalEmulator termEmu = (TerminalEmulator) this.emulator;
        Set sessionKeys = TerminalActivity.SESSION_KEYS;
        l2.h_2.e("this$0", activity);
        // Each read fills at most 8192 bytes. A copy of exactly the bytes read is posted because
        // transferBuf is reused by the next read, possibly before the main thread has handled the
        // previous chunk.
        byte[] transferBuf = new byte[8192];
        try {
          // The loop stops when the tab moves to another generation, when read returns -1 at end
          // of stream, or when read throws, for example because the pty was closed.
          while (session.state == gen) {
            int eof = ptyStream.read(transferBuf);
            if (eof < 0) break;
            byte[] mData = Arrays.copyOf(transferBuf, eof);
            l2.h_2.d("copyOf(...)", mData);
            activity.mainHandler.post(new TerminalOutputTask(termEmu, mData, session, 0));
          }
        } catch (Exception e) {
          Log.i("twig-priv", "pty closed: " + e.getMessage());
        }
        // Only a reader of the current generation whose tab is not closing posts the
        // TerminalTaskRunner; a reader that was replaced or closed on purpose exits quietly.
        if (session.state == gen && !session.closing) {
          activity.mainHandler.post(new TerminalTaskRunner(activity, session, 0));
        }
        return;
      }

      if (this.kind != 0) {
        // this$0 is the enclosing MediaSourceList, whose eventListener receives the event on this
        // thread.
        androidx.media3.exoplayer.analytics.AnalyticsCollector h = ((androidx.media3.exoplayer.MediaSourceList.ForwardingEventListener) this.session).this$0.eventListener;
        Pair pair = (Pair) this.stream;
        h.onLoadStarted(
            (Integer) pair.first,
            (androidx.media3.exoplayer.source.MediaSource.MediaPeriodId) pair.second,
            (androidx.media3.exoplayer.source.LoadEventInfo) this.activity,
            (androidx.media3.exoplayer.source.MediaLoadData) this.emulator,
            this.generation);
        return;
      }

      TerminalTab session = (TerminalTab) this.session;
      int gen = this.generation;
      SessionHandle sh = (SessionHandle) this.stream;
      TerminalActivity activity = (TerminalActivity) this.activity;
      TerminalEmulator termEmu = (TerminalEmulator) this.emulator;
      Set sessionKeys = TerminalActivity.SESSION_KEYS;
      l2.h_2.e("$sh", sh);
      l2.h_2.e("this$0", activity);
      byte[] mData = new byte[8192];
      try {
        while (session.state == gen) {
          InputStream stdout = sh.output.getInputStream();
          l2.h_2.d("getInputStream(...)", stdout);
          int n = stdout.read(mData);
          if (n < 0) break;
          // The chunk is copied for the same reason as in the pty branch: mData is refilled on the
          // next pass.
          byte[] mData2 = Arrays.copyOf(mData, n);
          l2.h_2.d("copyOf(...)", mData2);
          activity.mainHandler.post(new TerminalOutputTask(termEmu, mData2, session, 1));
        }
      } catch (Exception e) {
        Log.e("TwigTerm", "stdout bridge", e);
      }
      // A stale or closing tab stops here and skips the exit-status read and the reconnect steps.
      if (session.state != gen || session.closing) return;
      try {
        net.schmizz.sshj.connection.channel.direct.SessionChannel input = sh.input;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Waits up to 2000 ms for the session channel to close; a failed or interrupted wait is
        // absorbed so the exit status is still read.
        input.join(2000L, unit);
      } catch (Throwable e) {
        l3.d_2.E(e);
      }
      Object exitStatus;
      try {
        // A failure while reading the status counts as no status, which can lead into the
        // reconnect path.
        exitStatus = sh.input.getExitStatus();
      } catch (Throwable e) {
        exitStatus = l3.d_2.E(e);
      }
      // The reconnect path runs only when no exit status is available and sh.channel.isConnected() is false.
      // Otherwise the other TerminalDelayedTask is posted.
      if ((Integer) (exitStatus instanceof kotlin.Result.Failure ? null : exitStatus) == null && !sh.channel.isConnected()) {
        session.pendingCloser = null;
        // TerminalDelayedTask with code 1 is posted before any reconnect attempt begins.
        activity.mainHandler.post(new TerminalDelayedTask(session, gen, activity, 1));
        Object fileSystem;
        try {
          Map fileSystems = FileSourceFactory.registry;
          // The tab name is looked up as a file-system scheme. A lookup error, or a result that is
          // not an SftpFileSystem, leaves sftp null; that skips the attempts but still posts the
          // UiActionRunnable with an empty holder.
          fileSystem = FileSourceFactory.forScheme(session.name);
        } catch (Throwable e) {
          fileSystem = l3.d_2.E(e);
        }
        if (fileSystem instanceof kotlin.Result.Failure) {
          fileSystem = null;
        }
        SftpFileSystem sftp = fileSystem instanceof SftpFileSystem ? (SftpFileSystem) fileSystem : null;
        // Carries the reopened handle to the UI task and stays null if every attempt fails.
        kotlin.jvm.internal.Ref.ObjectRef newShHolder = new kotlin.jvm.internal.Ref.ObjectRef();
        if (sftp != null) {
          // reconnect up to three times with a growing delay
          for (int attempt = 0; attempt < 3; attempt++) {
            // The state is checked again before and after each sleep, so a tab that closes or
            // changes generation during the wait stops the retries.
            if (session.state != gen || session.closing) {
              SessionHandle oldSh = (SessionHandle) newShHolder.element;
              if (oldSh != null) oldSh.close();
              return;
            }
            // Delays grow to 3 s, 6 s and 9 s, so three failed attempts spend about 18 s sleeping.
            Thread.sleep((attempt + 1) * 3000L);
            if (session.state != gen || session.closing) {
              SessionHandle oldSh = (SessionHandle) newShHolder.element;
              if (oldSh != null) oldSh.close();
              return;
            }
            int col = O2.s_2.m(session.getEmulator().mColumns, 20, 500);
            int row = O2.s_2.m(session.getEmulator().mRows, 6, 300);
            Object opened;
            try {
              Set retryable = SftpFileSystem.RETRYABLE_ERRORS;
              // A failed open becomes null, so the loop goes on to the next attempt rather than
              // ending.
              opened = sftp.openTerminal(null, col, row);
            } catch (Throwable e) {
              opened = l3.d_2.E(e);
            }
            if (opened instanceof kotlin.Result.Failure) {
              opened = null;
            }
            newShHolder.element = opened;
            if (opened != null) break;
          }
        }
        // UiActionRunnable code 7 receives the holder, which is either null or the new handle,
        // together with the generation.
        activity.mainHandler.post(new UiActionRunnable(session, gen, newShHolder, activity, 7));
      } else {
        // Covers both a known exit status and a channel that is still connected; for example, exit
        // status 0 on a dropped connection lands here.
        activity.mainHandler.post(new TerminalDelayedTask(session, gen, activity, 0));
      }
      return;
    } catch (Throwable thrown) {
      // Rethrows any Throwable without wrapping, including checked ones such as
      // InterruptedException from Thread.sleep.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The generic cast is erased at runtime, so the original throwable is thrown unchanged while the
   * caller's return type stays RuntimeException.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
