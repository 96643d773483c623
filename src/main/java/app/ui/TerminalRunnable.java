/*
 * Moves terminal output from a background thread to the activity's handler, posting each chunk
 * read as a TerminalOutputTask for the TerminalEmulator. The key taken at construction is compared
 * with the holder's exitCode before every read and before each follow-up, so once exitCode
 * changes, the loop and any reconnect stop. In the SSH mode, the stream can end with no exit
 * status while the session is disconnected. That triggers up to three attempts to open a new
 * terminal through SftpFileSystem, after which TerminalReattach is posted with whatever was
 * opened.
 */
package app.ui;

import android.util.Log;
import android.util.Pair;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.pinning.SessionResources;
import app.pinning.SftpFileSystem;
import com.termux.terminal.TerminalEmulator;
import com.dormeno.app.ui.TerminalActivity;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import net.schmizz.sshj.connection.channel.direct.SessionChannel;

/**
 * One Runnable type for several jobs, selected by mode. 1 pumps a
 * session's output and reconnects, 2 pumps a pty stream (the player-event case is in PlayerEventForwarder, the playlist case in PlaylistLoadApplier). What
 * host, primary, secondary and tertiary hold depends on the mode. The constructors assign
 * secondary and tertiary in a different order from their parameter lists.
 */
public final class TerminalRunnable implements Runnable {
    /**
     * Only 1 and 2 have cases in run; any other value returns without doing anything.
     */
    public final int mode;
    /**
     * Matched against the holder's exitCode; a mismatch means this job is stale and must stop.
     */
    public final int key;
    public final Object host;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * mode is the last argument and key the second.
     */
    public TerminalRunnable(TerminalSessionHolder terminalSessionHolder, int i, Closeable closeable, TerminalActivity terminalActivity, TerminalEmulator terminalEmulator, int i2) {
        this.mode = i2;
        this.host = terminalSessionHolder;
        this.key = i;
        this.primary = closeable;
        this.tertiary = terminalActivity;
        this.secondary = terminalEmulator;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
                case 2: {
                    TerminalSessionHolder this$02 = (TerminalSessionHolder) this.host;
                    int i2 = this.key;
                    FileInputStream input = (FileInputStream) this.primary;
                    TerminalActivity this$1 = (TerminalActivity) this.tertiary;
                    TerminalEmulator out = (TerminalEmulator) this.secondary;
                    Set set = TerminalActivity.sessions;
                    T2.i.e("this$0", this$1);
                    // The 8192-byte buffer is reused for every read, so each chunk is copied to an
                    // array of exactly read bytes before posting. The posted task runs later and
                    // must not see the buffer refilled.
                    byte[] bArr = new byte[8192];
                    try {
                        while (this$02.exitCode == i2) {
                            int read = input.read(bArr);
                            // -1 from read means end of stream and ends the loop, just like an
                            // exitCode mismatch.
                            if (read < 0) {
                                break;
                            }
                            byte[] copyOf = Arrays.copyOf(bArr, read);
                            T2.i.d("copyOf(...)", copyOf);
                            this$1.handler.post(new TerminalOutputTask(out, copyOf, this$02, 1));
                        }
                    } catch (Exception e) {
                        Log.i("twig-priv", "pty closed: " + e.getMessage());
                    }
                    // The follow-up task is posted only while this job is still current and the
                    // holder is not closed.
                    if (this$02.exitCode == i2 && !this$02.closed) {
                        this$1.handler.post(new TerminalTaskRunner(this$1, this$02, 0));
                    }
                    break;
                }
                case 1: {
                    TerminalSessionHolder this$03 = (TerminalSessionHolder) this.host;
                    int i3 = this.key;
                    SessionResources sh = (SessionResources) this.primary;
                    TerminalActivity this$04 = (TerminalActivity) this.tertiary;
                    TerminalEmulator out2 = (TerminalEmulator) this.secondary;
                    Set set2 = TerminalActivity.sessions;
                    T2.i.e("$sh", sh);
                    T2.i.e("this$0", this$04);
                    byte[] bArr2 = new byte[8192];
                    try {
                        while (this$03.exitCode == i3) {
                            // The stream is fetched from inputBuffer again on each pass of the
                            // loop.
                            InputStream inData = sh.inputBuffer.getInputStream();
                            T2.i.d("getInputStream(...)", inData);
                            int read2 = inData.read(bArr2);
                            if (read2 < 0) {
                                break;
                            }
                            byte[] copyOf2 = Arrays.copyOf(bArr2, read2);
                            T2.i.d("copyOf(...)", copyOf2);
                            this$04.handler.post(new TerminalOutputTask(out2, copyOf2, this$03, 0));
                        }
                    } catch (Exception e2) {
                        Log.e("TwigTerm", "stdout bridge", e2);
                    }
                    // A stale or closed holder stops here, with no exit handling or reconnect.
                    if (this$03.exitCode != i3 || this$03.closed) {
                        return;
                    }
                    try {
                        SessionChannel em = sh.outputBuffer;
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        // Waits up to 2000 ms for the channel to finish so its exit status can be
                        // read; a failure here is ignored.
                        em.join(2000L, unit);
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    Object obj;
                    try {
                        obj = sh.outputBuffer.getExitStatus();
                    } catch (Throwable th2) {
                        obj = T3.d_2.t(th2);
                    }
                    // A failed getExitStatus call is treated the same as having no exit status.
                    Integer num = (Integer) (obj instanceof kotlin.Result.Failure ? null : obj);
                    // An exit status, or isConnected() being true, counts as a normal end. Anything else is
                    // treated as a dropped connection and triggers a reconnect.
                    if (num != null || sh.session.isConnected()) {
                        this$04.handler.post(new TerminalTaskRunnable(this$03, i3, this$04, 0));
                        break;
                    } else {
                        // sessionCloser is cleared and the mode 1 task is posted before any retry.
                        this$03.sessionCloser = null;
                        this$04.handler.post(new TerminalTaskRunnable(this$03, i3, this$04, 1));
                        Object source;
                        try {
                            Map map = FileSourceFactory.registry;
                            source = FileSourceFactory.forScheme(this$03.kind);
                        } catch (Throwable th3) {
                            source = T3.d_2.t(th3);
                        }
                        // If no source exists for kind, or it is not an SftpFileSystem, no attempt
                        // is made, and TerminalReattach is still posted with an empty reference.
                        if (source instanceof kotlin.Result.Failure) {
                            source = null;
                        }
                        SftpFileSystem sftp = source instanceof SftpFileSystem ? (SftpFileSystem) source : null;
                        kotlin.jvm.internal.Ref.ObjectRef sh2 = new kotlin.jvm.internal.Ref.ObjectRef();
                        if (sftp != null) {
                            // Retry opening a terminal up to three times with growing delays.
                            int attempts = 0;
                            while (attempts < 3) {
                                if (this$03.exitCode != i3 || this$03.closed) {
                                    SessionResources sessionResources = (SessionResources) sh2.element;
                                    if (sessionResources != null) {
                                        sessionResources.close();
                                    }
                                    return;
                                }
                                attempts++;
                                // Delays grow by 3000 ms per attempt (3000, 6000 and 9000 ms), so
                                // 18 seconds pass before the third attempt.
                                Thread.sleep(attempts * 3000L);
                                // Checked again after sleeping, so a session closed during the
                                // wait is not reopened.
                                if (this$03.exitCode != i3 || this$03.closed) {
                                    SessionResources sessionResources = (SessionResources) sh2.element;
                                    if (sessionResources != null) {
                                        sessionResources.close();
                                    }
                                    return;
                                }
                                // The window size comes from the emulator's current columns and
                                // rows, passed through C with the bounds 20 and 500 for columns
                                // and 6 and 300 for rows.
                                int cols = u.g_2.C(this$03.getEmulator().mColumns, 20, 500);
                                int rows = u.g_2.C(this$03.getEmulator().mRows, 6, 300);
                                Object opened;
                                try {
                                    Set transientErrors = SftpFileSystem.TRANSIENT_ERRORS;
                                    opened = sftp.openTerminal(null, cols, rows);
                                } catch (Throwable th4) {
                                    opened = T3.d_2.t(th4);
                                }
                                if (opened instanceof kotlin.Result.Failure) {
                                    opened = null;
                                }
                                sh2.element = opened;
                                // The first terminal that opens ends the loop; after three
                                // failures sh2.element stays null.
                                if (opened != null) {
                                    break;
                                }
                            }
                        }
                        // Posted whether or not a terminal opened, leaving the handling of a null
                        // element to the posted task.
                        this$04.handler.post(new TerminalReattach(this$03, i3, sh2, this$04));
                        break;
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Anything thrown, including InterruptedException from sleep, leaves run unchecked,
            // since a Runnable cannot declare checked exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
