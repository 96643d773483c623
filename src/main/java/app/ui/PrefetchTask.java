/*
 * Background job whose mode picks one of six branches in run(), and each branch reads the four
 * Object fields as the types its constructor stored. Mode 4 opens a terminal for a saved
 * connection and remote command, then closes the RunCommandActivity. Mode 8 finishes a transfer:
 * it updates TransferQueue's shared static state, posts a completion notice, starts the next
 * queued task, completes the task's deferred and may broadcast TRANSFER_FINISHED. Mode 6 resolves
 * a path, checks that it exists and hands the outcome to the terminal's main handler as a
 * LocateResultTask. The default branch moves buffers between two blocking queues and an
 * InputStream.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.anim.TaskRunner;
import app.archive.CancelledException;
import app.databinding.TerminalBinding;
import app.dialog.Closer;
import app.dialog.ConnectionRegistry;
import app.dialog.MediaStore;
import app.dialog.PlaylistTrack;
import app.dialog.RemoteCmd;
import app.dialog.SavedConnection;
import app.dialog.SubMemo;
import app.dialog.TaskCancelHandle;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.pinning.HostKeyState;
import app.pinning.SftpFileSystem;
import app.util.HashUtils;

import com.termux.terminal.TerminalEmulator;
import com.termux.terminal.TerminalSession;
import com.termux.view.TerminalView;
import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.RunCommandActivity;
import com.dormeno.app.ui.SettingsActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of several background jobs chosen by mode. Each constructor fixes which object sits in
 * which field, and run() casts the fields to the types its branch expects. A mode paired with the
 * wrong field layout fails with ClassCastException only when the task runs. Mode 2 hands the media
 * player's subtitle search result (TaskRunnable kind 11) to the player; mode 6 finds the pane
 * location of an SSH terminal's folder (the terminal's "show in pane"); mode 7 starts a local
 * shell session that the terminal posts (TerminalActivity.startLocal). Any mode other than 2, 4,
 * 6, 7 and 8 takes the buffer-pump branch.
 */
public final class PrefetchTask implements Runnable {
    /**
     * Branch selector for run(); the three typed constructors fix it to 8, 4 or 6, and the two
     * general ones take it as an argument.
     */
    public final int mode;
    /**
     * Per mode, primary holds the MediaPlayerActivity (2), RunCommandActivity (4),
     * TerminalActivity (6), TerminalSessionHolder (7), Context (8) or buffer pool (default).
     */
    public final Object primary;
    /**
     * secondary holds the list given to setSubtitleFiles (2), SavedConnection (4), SftpFileSystem
     * (6), TerminalSession (7), TransferQueue (8) or error holder (default).
     */
    public final Object secondary;
    /**
     * source holds the target XFile (2), server id (4), server path (6), pending input (7),
     * TransferTask (8) or InputStream (default).
     */
    public final Object source;
    /**
     * extra holds the fallback XFile (2), RemoteCmd (4), TerminalSessionHolder (6),
     * TerminalActivity (7), the dispatching Function0 (8) or the filled queue (default).
     */
    public final Object extra;

    /**
     * General constructor taking secondary before primary; unlike the other general constructor,
     * source is untyped here, so it can carry the XFile that mode 2 reads.
     */
    public PrefetchTask(int mode, Serializable secondary, Object primary, Object source, Object extra) {
        this.mode = mode;
        this.primary = primary;
        this.source = source;
        this.secondary = secondary;
        this.extra = extra;
    }

    /**
     * Fixes mode 8, the transfer-completion branch; the Function0 runs after the notification and
     * before the next queued task starts.
     */
    public PrefetchTask(TransferTask transferTask, TransferQueue transferQueue, Context context, kotlin.jvm.functions.Function0 dispatchingLambda) {
        this.mode = 8;
        this.source = transferTask;
        this.secondary = transferQueue;
        this.primary = context;
        this.extra = dispatchingLambda;
    }

    /**
     * Fixes mode 4; a null serverId is allowed and makes run() show an error toast instead of
     * opening a terminal.
     */
    public PrefetchTask(String serverId, RunCommandActivity runCommandActivity, SavedConnection savedConnection, RemoteCmd remoteCmd) {
        this.mode = 4;
        this.source = serverId;
        this.primary = runCommandActivity;
        this.secondary = savedConnection;
        this.extra = remoteCmd;
    }

    /**
     * Fixes mode 6, which locates serverPath for the given terminal session and posts the outcome
     * back to terminalActivity.
     */
    public PrefetchTask(TerminalActivity terminalActivity, SftpFileSystem sftpFileSystem, String serverPath, TerminalSessionHolder terminalSessionHolder) {
        this.mode = 6;
        this.primary = terminalActivity;
        this.secondary = sftpFileSystem;
        this.source = serverPath;
        this.extra = terminalSessionHolder;
    }

    /**
     * General constructor with the mode last; source is typed String, which suits modes whose
     * source is text or null, such as the pending input of mode 7.
     */
    public PrefetchTask(Object primary, Object secondary, Object extra, String source, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // z stays true and is only passed on as the failure flag in mode 8; obj is shared scratch,
        // holding the fallback subtitle in mode 2 and the existence answer in mode 6.
        boolean z = true;
        Object obj = null;
        switch (this.mode) {
            case 2:
                int mediaPlayerMarker = MediaPlayerActivity.DEFAULT_MODE;
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.primary;
                T2.i.e("$this_runCatching", mediaPlayerActivity);
                XFile target = (XFile) this.source;
                T2.i.e("$target", target);
                ArrayList playlist = (ArrayList) this.secondary;
                XFile currentFile = mediaPlayerActivity.currentFile;
                // Without a current file the branch throws rather than returning, so mode 2 must
                // only run while the player has a file loaded.
                if (currentFile == null) {
                    T2.i.h("file");
                    throw null;
                }
                // A result for a file other than the one now playing, or for a closing activity,
                // is dropped.
                if (currentFile.equals(target) && !mediaPlayerActivity.isFinishing() && !mediaPlayerActivity.isDestroyed()) {
                    // This adjustment must read the old list size before setSubtitleFiles replaces
                    // it. An index past the old end is shifted by the growth: with old size 3, new
                    // size 7 and index 5, the index becomes 5 + (7 − 3) = 9. An index within the
                    // old list is kept.
                    if (mediaPlayerActivity.getSubtitleIndex() > ((List) mediaPlayerActivity.getSubtitleFiles()).size()) {
                        mediaPlayerActivity.setSubtitleIndex((playlist.size() - ((List) mediaPlayerActivity.getSubtitleFiles()).size()) + mediaPlayerActivity.getSubtitleIndex());
                    }
                    mediaPlayerActivity.setSubtitleFiles(playlist);
                    mediaPlayerActivity.playlistLoaded = true;
                    // With suppressAutoPlay set, the branch stops after storing the list and the
                    // loaded flag.
                    if (!mediaPlayerActivity.suppressAutoPlay) {
                        XFile subtitle = mediaPlayerActivity.findMatchingSubtitleFile(playlist);
                        if (subtitle != null) {
                            mediaPlayerActivity.setExternalSubtitleRestored(true);
                        }
                        if (subtitle == null) {
                            // Fall back to the default item unless a subtitle choice was remembered
                            SubMemo subMemo = mediaPlayerActivity.getMediaMemo().sub;
                            // A remembered choice of kind 2 counts like no memo, so the extra item
                            // is used; any other remembered kind leaves obj null and no item is
                            // played here.
                            if (subMemo == null || subMemo.kind == 2) {
                                obj = (XFile) this.extra;
                            }
                            subtitle = (XFile) obj;
                        }
                        if (subtitle != null) {
                            mediaPlayerActivity.playSubtitleItem(subtitle);
                            return;
                        } else {
                            // Reached only when nothing matched in this run, so a true flag here
                            // was set earlier, and the selection is then left as is; otherwise it
                            // is resynchronised.
                            if (mediaPlayerActivity.getExternalSubtitleRestored()) {
                                return;
                            }
                            mediaPlayerActivity.syncSubtitleSelection();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 4:
                int runCommandMarker = RunCommandActivity.INITIAL_FLAG;
                RunCommandActivity runCommandActivity = (RunCommandActivity) this.primary;
                String serverId = (String) this.source;
                // A missing server id gives a long toast with a fixed string resource; the
                // activity still finishes below.
                if (serverId == null) {
                    Toast.makeText(runCommandActivity, 2131624156, 1).show();
                } else {
                    Set sessionSet = TerminalActivity.sessions;
                    String connectionString = ((SavedConnection) this.secondary).getDisplayUrl();
                    RemoteCmd remoteCmd = (RemoteCmd) this.extra;
                    // workdir is read with length(), so RemoteCmd must carry a non-null workdir.
                    String workdir = remoteCmd.workdir;
                    // An empty working directory is passed on as null
                    AppHelpers.startTerminal(runCommandActivity, serverId, connectionString, workdir.length() != 0 ? workdir : null, remoteCmd.command);
                }
                // Both paths call finish(), so the activity closes after the terminal request or
                // the toast.
                runCommandActivity.finish();
                return;
            case 6:
                Set activeSessions = TerminalActivity.sessions;
                TerminalActivity terminalActivity = (TerminalActivity) this.primary;
                T2.i.e("this$0", terminalActivity);
                String serverPath = (String) this.source;
                boolean absolute = b3.r_2.B0(serverPath, "/", false);
                SftpFileSystem sftpFileSystem = (SftpFileSystem) this.secondary;
                // When absolute is false and the path is neither "~" nor passes the "~/" test,
                // serverPath becomes null and no location is sought.
                if (!absolute) {
                    // Expand "~" and "~/..." against the remote $HOME
                    if (serverPath.equals("~") || b3.r_2.B0(serverPath, "~/", false)) {
                        Object homeOutput;
                        try {
                            // The home directory is read by running a shell command through the
                            // SFTP connection; any throwable becomes a failure result instead of
                            // escaping.
                            homeOutput = sftpFileSystem.execute("echo \"$HOME\"");
                        } catch (Throwable th) {
                            homeOutput = T3.d_2.t(th);
                        }
                        // A failed command leaves homeBytes null, so the tilde path cannot be
                        // expanded and serverPath ends up null.
                        byte[] homeBytes = (byte[]) (homeOutput instanceof kotlin.Result.Failure ? null : homeOutput);
                        String home;
                        if (homeBytes != null) {
                            Charset charset = kotlin.text.Charsets.UTF_8;
                            home = b3.j_2.q1(new String(homeBytes, charset)).toString();
                            // The home value is kept only if it passes the same "/" test used for
                            // absolute; otherwise it is treated as unavailable.
                            if (home == null || !b3.r_2.B0(home, "/", false)) {
                                home = null;
                            }
                        } else {
                            home = null;
                        }
                        if (home != null) {
                            // A bare "~" becomes the home value itself; other tilde forms join the
                            // processed home with the processed remainder through
                            // HashUtils.concat.
                            serverPath = !serverPath.equals("~") ? HashUtils.concat(b3.j_2.t1(home, '/'), b3.j_2.Y0(serverPath, "~")) : home;
                        } else {
                            serverPath = null;
                        }
                    } else {
                        serverPath = null;
                    }
                }
                // Visible path for the session's own source; a null result routes the lookup to
                // the root source below instead.
                String resolvedPath = serverPath != null ? sftpFileSystem.toVisiblePath(serverPath) : null;
                TerminalSessionHolder terminalSessionHolder = (TerminalSessionHolder) this.extra;
                kotlin.Pair location;
                if (serverPath != null) {
                    if (resolvedPath != null) {
                        // The location pairs the session's kind, used as a source id, with the
                        // visible path.
                        location = new kotlin.Pair(terminalSessionHolder.kind, resolvedPath);
                    } else {
                        // Use the root SFTP source "<id>~root", registering it if it is not there yet
                        ConcurrentHashMap connections = ConnectionRegistry.connections;
                        String connectionId = terminalSessionHolder.kind;
                        String rootId = connectionId.concat("~root");
                        // Scans the list from FileSourceFactory.all() for a scheme equal to
                        // rootId, stopping at the first match.
                        List sources = FileSourceFactory.all();
                        boolean registered = false;
                        if (!sources.isEmpty()) {
                            Iterator iterator = sources.iterator();
                            while (iterator.hasNext()) {
                                if (T2.i.a(((FileSystem) iterator.next()).getScheme(), rootId)) {
                                    registered = true;
                                    break;
                                }
                            }
                        }
                        if (!registered) {
                            SavedConnection savedConnection = ConnectionRegistry.findByScheme(connectionId);
                            // Only a saved connection of type sftp can back the root source; any
                            // other type, or none at all, leaves rootId null and so the location
                            // null.
                            if (savedConnection != null && !T2.i.a(savedConnection.type, "sftp")) {
                                savedConnection = null;
                            }
                            if (savedConnection != null) {
                                Map registry = FileSourceFactory.registry;
                                Closer connectCallback = new Closer(terminalActivity, savedConnection, 1);
                                HostKeyState sftpConfig = new HostKeyState(savedConnection.host, savedConnection.port, savedConnection.user, savedConnection.password, savedConnection.keyPath, savedConnection.hostKey, connectCallback, "");
                                SftpFileSystem rootFileSystem = new SftpFileSystem(sftpConfig, rootId);
                                // Later lookups by rootId only work if getScheme() returns the id given
                                // to the constructor.
                                FileSourceFactory.registry.put(rootFileSystem.getScheme(), rootFileSystem);
                            } else {
                                rootId = null;
                            }
                        }
                        if (rootId != null) {
                            // The root location keeps serverPath as it is, since no visible path
                            // exists for it.
                            location = new kotlin.Pair(rootId, serverPath);
                        } else {
                            location = null;
                        }
                    }
                } else {
                    location = null;
                }
                if (location != null) {
                    String sourceId = (String) location.getFirst();
                    String targetPath = (String) location.getSecond();
                    Object existsResult;
                    try {
                        // Resolution and the existence check both go through the source looked up
                        // by id; a null resolved file leaves existsResult null.
                        XFile targetFile = FileSourceFactory.forScheme(sourceId).resolve(targetPath);
                        if (targetFile != null) {
                            existsResult = FileSourceFactory.forScheme(sourceId).exists(targetFile);
                        } else {
                            existsResult = null;
                        }
                    } catch (Throwable th) {
                        existsResult = T3.d_2.t(th);
                    }
                    // A failure keeps obj null before it is compared with Boolean.TRUE; without a
                    // location, obj stays null.
                    if (!(existsResult instanceof kotlin.Result.Failure)) {
                        obj = existsResult;
                    }
                    obj = T2.i.a(obj, Boolean.TRUE);
                }
                // Missing parts print as "-"; with no location the line reads "locate:
                // server=<path or -> target=-@- there=null".
                String targetHost = "-";
                String serverLabel = serverPath == null ? "-" : serverPath;
                String targetLabel;
                if (location == null || (targetLabel = (String) location.getSecond()) == null) {
                    targetLabel = "-";
                }
                if (location != null) {
                    String locationId = (String) location.getFirst();
                    if (locationId != null) {
                        targetHost = locationId;
                    }
                }
                Log.i("TwigTerm", HashUtils.builderOf("locate: server=", serverLabel, " target=", targetLabel, "@").append(targetHost).append(" there=").append(obj).toString());
                // The outcome, including the expanded serverPath and resolvedPath, goes to the
                // activity's main handler as a LocateResultTask of mode 2.
                terminalActivity.mainHandler.post(new LocateResultTask(terminalActivity, serverPath, location, obj, resolvedPath, terminalSessionHolder, 2));
                return;
            case 7:
                TerminalSessionHolder sessionHolder = (TerminalSessionHolder) this.primary;
                TerminalSession terminalSession = (TerminalSession) this.secondary;
                TerminalActivity sessionActivity = (TerminalActivity) this.extra;
                String pendingInput = (String) this.source;
                Set knownSessions = TerminalActivity.sessions;
                T2.i.e("this$0", sessionActivity);
                // A session holder closed before this task ran is left alone.
                if (sessionHolder.closed) {
                    return;
                }
                // Only an uninitialised session is sized and attached; a session that already has
                // an emulator goes straight to the checks below.
                if (terminalSession.getEmulator() == null) {
                    // Size the new emulator like the current view, within bounds
                    TerminalBinding columnsBinding = sessionActivity.terminalBinding;
                    if (columnsBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    TerminalEmulator currentEmulator = ((TerminalView) columnsBinding.terminal).mEmulator;
                    // Without an emulator in the view, the defaults are 80 columns and 24 rows.
                    int columns = u.g_2.C(currentEmulator != null ? currentEmulator.mColumns : 80, 20, 500);
                    TerminalBinding rowsBinding = sessionActivity.terminalBinding;
                    if (rowsBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    TerminalEmulator rowsEmulator = ((TerminalView) rowsBinding.terminal).mEmulator;
                    int rows = u.g_2.C(rowsEmulator != null ? rowsEmulator.mRows : 24, 6, 300);
                    Object initResult;
                    try {
                        terminalSession.initializeEmulator(columns, rows);
                        initResult = E2.k_2.a;
                    } catch (Throwable th) {
                        initResult = T3.d_2.t(th);
                    }
                    // An initialisation failure is only logged; the session is still attached, and
                    // the null-emulator check below decides the outcome.
                    Throwable initError = E2.g_2.a(initResult);
                    if (initError != null) {
                        Log.e("TwigTerm", "local shell", initError);
                    }
                    TerminalBinding attachBinding = sessionActivity.terminalBinding;
                    if (attachBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ((TerminalView) attachBinding.terminal).attachSession(terminalSession);
                }
                TerminalEmulator emulator = terminalSession.getEmulator();
                // With still no emulator, a short toast is shown and the holder is detached from
                // the activity.
                if (emulator == null) {
                    Toast.makeText(sessionActivity, 2131625088, 0).show();
                    sessionActivity.detachSession(sessionHolder);
                    return;
                }
                sessionHolder.emulator = emulator;
                sessionHolder.running = true;
                sessionHolder.alive = false;
                // Pending input is written once the emulator exists; a failed write is swallowed
                // and the view is still scrolled.
                if (pendingInput != null) {
                    try {
                        terminalSession.write(pendingInput);
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                }
                sessionActivity.scrollToBottom();
                return;
            case 8:
                TransferTask transferTask = (TransferTask) this.source;
                TransferQueue transferQueue = (TransferQueue) this.secondary;
                Context transferContext = (Context) this.primary;
                kotlin.jvm.functions.Function0 dispatchingLambda = (kotlin.jvm.functions.Function0) this.extra;
                T2.i.e("$s", transferTask);
                T2.i.e("this$0", transferQueue);
                // Clears the task's connection and the queue's pending work, and takes the
                // progress tracker out of the static field so only this completion uses it.
                transferTask.connection = null;
                TransferQueue.pendingWork = null;
                ProgressHandle progressHandle = TransferQueue.progressTracker;
                TransferQueue.progressTracker = null;
                // A list-routed task releases its cancel handle when cancelled and goes back on
                // the queue unless its list is expanded; any other task becomes runningWork when
                // no progress tracker was waiting.
                if (transferTask.route instanceof NamedItemList) {
                    if (transferTask.cancelled.get()) {
                        TaskCancelHandle taskCancelHandle = transferTask.state;
                        if (taskCancelHandle != null) {
                            taskCancelHandle.release();
                        }
                        transferTask.state = null;
                    }
                    // Queue changes are made while holding the transferQueue monitor.
                    synchronized (transferQueue) {
                        if (!((NamedItemList) transferTask.route).expanded) {
                            TransferQueue.queue.addLast(transferTask);
                        }
                    }
                } else if (progressHandle == null) {
                    TransferQueue.runningWork = transferTask;
                }
                Throwable failure = null;
                E2.g_2 tunnel = transferTask.details;
                if (tunnel != null) {
                    failure = E2.g_2.a(tunnel.X);
                }
                // A CancelledException makes the status and the notice treat the run as cancelled,
                // though failure stays set and still steers the title and the last notify
                // argument.
                boolean cancelled = transferTask.cancelled.get() || (failure instanceof CancelledException);
                String status;
                // Status order: cancelled, then the failure message (or a generic string when the
                // message is null), then a count string when sequence > 0, else a plain success
                // string; a sequence of 3 formats the count string with 3.
                if (cancelled) {
                    status = transferContext.getString(2131624284);
                } else if (failure != null) {
                    status = failure.getMessage();
                    if (status == null) {
                        status = transferContext.getString(2131624321);
                        T2.i.d("getString(...)", status);
                    }
                } else if (transferTask.sequence > 0) {
                    status = transferContext.getString(2131624590, Integer.valueOf(transferTask.sequence));
                } else {
                    status = transferContext.getString(2131624589);
                }
                T2.i.b(status);
                // The flags count is appended on a new line only for a clean run; for example,
                // flags 2 adds a second line formatted with 2.
                String message = !cancelled && failure == null && transferTask.flags > 0
                        ? HashUtils.concat(status, "\n", transferContext.getString(2131624593, Integer.valueOf(transferTask.flags))) : status;
                CompletionNotifier completionNotifier = CompletionNotifier.INSTANCE;
                // Title order: list route first, then the task's own kind, then a success or
                // failure string.
                String title = transferContext.getString(transferTask.route instanceof NamedItemList ? 2131624014
                        : transferTask.hasKind() ? transferTask.kind : failure == null ? 2131625124 : 2131625126);
                T2.i.d("getString(...)", title);
                // A kindless successful task shows its destination label as detail; every other
                // case repeats the message.
                String detail = !transferTask.hasKind() && failure == null ? transferTask.destLabel : message;
                int mainMarker = MainActivity.noFlags;
                Intent intent = new Intent(transferContext, MainActivity.class);
                intent.setFlags(872415232);
                intent.putExtra("show_transfer", true);
                // Details are shown for every non-list task, but for a list task only when it
                // failed without being cancelled.
                boolean showDetails = !(transferTask.route instanceof NamedItemList) || failure != null && !cancelled;
                TaskCancelHandle cancelHandle = transferTask.state;
                // The eighth argument is true unless the cancel handle was released; the last is
                // true exactly when a failure exists.
                CompletionNotifier.notifyCompletion(transferContext, title, message, detail, cancelled, intent, showDetails, !(cancelHandle != null && cancelHandle.released), failure == null ? false : z);
                dispatchingLambda.invoke();
                // The next waiting task (or a requeued list task) starts once this one is done.
                TransferQueue.startNext(transferContext);
                // With a waiting progress tracker, its done callback runs and its dialog is
                // dismissed with errors ignored; then a list task returns to the transfer
                // fragment, and any other task is opened if shouldOpen returns true.
                if (progressHandle != null) {
                    ((kotlin.jvm.functions.Function0) progressHandle.onDone).invoke();
                    try {
                        progressHandle.dialog.dismiss();
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    if (transferTask.route instanceof NamedItemList) {
                        AppHelpers.showTransferFragment(progressHandle.host, false);
                    } else if ((Boolean) ((kotlin.jvm.functions.Function0) progressHandle.shouldOpen).invoke()) {
                        ((kotlin.jvm.functions.Function1) progressHandle.onOpen).invoke(transferTask);
                    }
                }
                // Complete the task's job with Unit.
                kotlinx.coroutines.CompletableDeferred scope = transferTask.completion;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // The deferred completes only after the notification, the queue advance and the
                // dialog handling, so anything awaiting it sees the queue already moved on.
                scope.complete(unit);
                // The broadcast is limited to this app's package, and it is skipped for a non-list
                // task that had a progress tracker.
                if (progressHandle == null || (transferTask.route instanceof NamedItemList)) {
                    transferContext.sendBroadcast(new Intent("com.dormeno.app.TRANSFER_FINISHED").setPackage(transferContext.getPackageName()));
                    return;
                }
                return;
            default:
                // pool supplies empty buffers, and filled receives (buffer, byte count) pairs for
                // the reader.
                ArrayBlockingQueue pool = (ArrayBlockingQueue) this.primary;
                T2.i.e("$pool", pool);
                InputStream inputStream = (InputStream) this.source;
                T2.i.e("$input", inputStream);
                AtomicReference errorRef = (AtomicReference) this.secondary;
                T2.i.e("$err", errorRef);
                ArrayBlockingQueue filled = (ArrayBlockingQueue) this.extra;
                T2.i.e("$filled", filled);
                // Fill pooled buffers from the stream until end of input, a read error or a stalled consumer
                while (true) {
                    try {
                        byte[] buffer = (byte[]) pool.take();
                        int read;
                        try {
                            // A read error is stored in errorRef and turned into -1, so the reader
                            // gets the same end marker as at end of stream and can then check
                            // errorRef.
                            read = inputStream.read(buffer, 0, buffer.length);
                        } catch (Throwable th) {
                            errorRef.set(th);
                            read = -1;
                        }
                        // The pair is offered even for -1 so the end reaches the reader: a
                        // 4096-byte read queues (buffer, 4096) and loops, while -1 queues (buffer,
                        // -1) and stops. If filled does not accept the pair within 30 seconds, the
                        // pump gives up.
                        if (!filled.offer(new kotlin.Pair(buffer, Integer.valueOf(read)), 30L, TimeUnit.SECONDS) || read < 0) {
                            return;
                        }
                    } catch (InterruptedException interrupted) {
                        // Interruption while waiting on either queue ends the pump without sending
                        // an end marker.
                        return;
                    }
                }
        }
    }
}
