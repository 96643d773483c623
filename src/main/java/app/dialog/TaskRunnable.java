/*
 * Runs one of many small jobs picked by the integer kind, with owner and payload holding that
 * job's two inputs as untyped objects cast inside run. The networking jobs form a chain. Kind 1
 * answers discovery datagrams and kind 2 accepts share clients, both looping while their owner's
 * running flag is true. Kind 2 hands each admitted socket to a new kind 3 job on the server's
 * pool, and the two share the server's activeConnections count. Kinds 6, 9 and 11 do their file
 * system or remote work where run is called, then post the result to the main or UI thread; most
 * other kinds are short steps that scroll views, show toasts, update thumbnails or close and
 * delete resources. Any throwable a job lets through leaves run unchanged.
 */
package app.dialog;

import app.databinding.BrowserBinding;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.ItemCounts;
import app.fs2.NavigableFileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.localfs.LocalFileSystem;
import app.pinning.SessionResources;
import app.pinning.SftpFileSystem;
import app.sqlite.AllowList;
import app.sqlite.DiscoveryResponder;
import app.pinning.SftpFolderCount;
import app.sqlite.ShareServer;
import app.sqlite.ShareSettings;
import app.ui.ActionNode;
import app.ui.PrefetchTask;
import app.ui.BrowserFragment;
import app.ui.BrowserState;
import app.ui.ByteCounter;
import app.ui.CacheKey;
import app.ui.Count;
import app.ui.EcnrSigner;
import app.ui.PendingLane;
import app.ui.DirectoryCountCache;
import app.ui.DispatchRunnable;
import app.ui.PaneAdapter;
import app.ui.FileEntry;
import app.ui.FileEntryMapper;
import app.ui.FileTransferOperation;
import app.ui.FolderNode;
import app.ui.InfoNode;
import app.ui.KeepGoingCheck;
import app.ui.SubtitleFiles;
import app.ui.PdfPageRenderer;
import app.ui.PairCopyOperation;
import app.ui.ProgressReporter;
import app.ui.RenamePlanner;
import app.ui.ThumbnailCache;
import app.ui.ThumbnailLoader;
import app.ui.TreeItem;
import app.ui.WaitingViewToken;
import app.ui.WebsiteIcons;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.AtomicFile;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.DiffActivity;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.TransferService;
import com.dormeno.core.FsException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.HandlerWrapper;

/**
 * The three fields are final, so a job's kind and targets are fixed once it is built; only the
 * objects they point to change while it runs.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run; the handled values are 0 to 6, 9 to 12, 15, 16, 18, 20 to 22 and
     * 24.
     */
    public final int kind;
    /**
     * The object the job acts on or for, such as a server, activity, fragment, context or cache
     * key. Its type is fixed by kind and cast unchecked in run, so a mismatch ends in
     * ClassCastException.
     */
    public final Object owner;
    /**
     * Second input, whose type is likewise fixed by kind; kind 21 handles a null payload as "no
     * bitmap", while most other kinds dereference it directly.
     */
    public final Object payload;

    /**
     * kind must match a case in run; any other value does nothing (the library-copy kinds 25 to 28
     * and the default branch moved to LibraryTasks).
     */
    public TaskRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    /**
     * Builds a kind 0 job that reads inputStream and hands the outcome to function1. function1
     * must be a kotlin.jvm.internal.Lambda, or the cast throws ClassCastException here rather than
     * later in run.
     */
    public TaskRunnable(kotlin.jvm.functions.Function1 function1, InputStream inputStream) {
        this.kind = 0;
        this.owner = (kotlin.jvm.internal.Lambda) function1;
        this.payload = inputStream;
    }

    /**
     * Dispatches on kind; a kind with no case falls out of the switch and returns without doing
     * anything. Any throwable from a branch reaches the outer catch and leaves through
     * sneakyThrow.
     */
    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (this.kind) {
                case 0: {
                    // Reads the stream as text, keeping only its last 16000 characters.
                    kotlin.jvm.internal.Lambda callback = (kotlin.jvm.internal.Lambda) this.owner;
                    InputStream inputStream = (InputStream) this.payload;
                    Object text;
                    try {
                        // The builder is trimmed after every chunk, so it never holds more than
                        // 16000 plus one 4096-char chunk, 20096 chars. Example: at 16000 chars a
                        // full chunk gives 20096, and the first 4096 are deleted to leave the last
                        // 16000; at 10000 a chunk gives 14096, kept whole.
                        StringBuilder sb = new StringBuilder();
                        Charset charset = kotlin.text.Charsets.UTF_8;
                        // Decodes as UTF-8 through an 8192-char buffered reader, and reads until
                        // read returns -1 at end of input.
                        Reader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                        try {
                            char[] buffer = new char[4096];
                            while (true) {
                                int read = reader.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                sb.append(buffer, 0, read);
                                if (sb.length() > 16000) {
                                    sb.delete(0, sb.length() - 16000);
                                }
                            }
                        } catch (Throwable th) {
                            u.g_2.v(reader, th);
                            throw th;
                        }
                        u.g_2.v(reader, null);
                        text = sb.toString();
                        T2.i.d("toString(...)", text);
                    } catch (Throwable th) {
                        text = T3.d_2.t(th);
                    }
                    ((kotlin.jvm.functions.Function1) callback).invoke(new E2.g_2(text));
                    return;
                }
                case 1: {
                    // Answers LAN discovery probes with this device's share details.
                    DiscoveryResponder responder = (DiscoveryResponder) this.owner;
                    DatagramSocket socket = (DatagramSocket) this.payload;
                    T2.i.e("this$0", responder);
                    // One 512-byte buffer is reused for every probe; DatagramSocket.receive drops
                    // whatever part of a longer datagram does not fit.
                    byte[] buffer = new byte[512];
                    while (responder.running) {
                        // A fresh packet each pass restores the usable length to 512, since
                        // receive shrinks a packet's length to the size of the last datagram.
                        DatagramPacket packet = new DatagramPacket(buffer, 512);
                        try {
                            // Blocks until a probe arrives or the socket's timeout fires; a
                            // timeout only loops back, so the running flag is rechecked.
                            socket.receive(packet);
                        } catch (SocketTimeoutException e) {
                            continue;
                        } catch (Exception e) {
                            if (responder.running) {
                                continue;
                            }
                            return;
                        }
                        kotlin.text.Regex lanPattern = AllowList.LAN_PATTERN;
                        // Probes from addresses that AllowList.isAllowed rejects are dropped
                        // without a reply.
                        if (AllowList.isAllowed(packet.getAddress())) {
                            byte[] data = packet.getData();
                            T2.i.d("getData(...)", data);
                            Charset charset = kotlin.text.Charsets.UTF_8;
                            // Only the received slice, offset plus length, is decoded, so bytes
                            // left in the shared buffer by a longer earlier probe don't become
                            // part of this request.
                            String request = b3.j_2.q1(new String(data, packet.getOffset(), packet.getLength(), charset)).toString();
                            // A request that fails the b3.r_2.B0 test against the probe token gets
                            // no reply, and the loop waits for the next one.
                            if (b3.r_2.B0(request, "TWIG-DISCOVER?", false)) {
                                JSONObject reply = new JSONObject();
                                reply.put("magic", "twig-share");
                                ShareSettings settings = responder.owner;
                                String name = settings.deviceName;
                                // An empty device name falls back to Build.MODEL, and to "Android"
                                // if that is null; a non-empty name is sent as set.
                                if (name.length() == 0) {
                                    name = Build.MODEL;
                                    if (name == null) {
                                        name = "Android";
                                    }
                                }
                                reply.put("name", name);
                                reply.put("port", settings.port);
                                reply.put("ro", settings.readOnly);
                                // auth only tells whether a password is set; the reply built here
                                // carries no password text.
                                reply.put("auth", settings.password.length() > 0);
                                reply.put("scope", responder.scopeLabel);
                                String json = reply.toString();
                                T2.i.d("toString(...)", json);
                                byte[] bytes = json.getBytes(charset);
                                T2.i.d("getBytes(...)", bytes);
                                try {
                                    // The reply goes back to the probe's source address and port;
                                    // a send failure is passed to T3.d_2.t and listening goes on.
                                    InetAddress address = packet.getAddress();
                                    socket.send(new DatagramPacket(bytes, bytes.length, address, packet.getPort()));
                                } catch (Throwable th) {
                                    T3.d_2.t(th);
                                }
                            }
                        }
                    }
                    return;
                }
                case 2: {
                    // Accepts share clients, at most 48 at a time.
                    ShareServer server = (ShareServer) this.owner;
                    ServerSocket serverSocket = (ServerSocket) this.payload;
                    T2.i.e("this$0", server);
                    // Loops while server.running is true, but the flag is only read between
                    // accepts, so a blocked accept leaves the loop only once it returns or throws.
                    while (server.running) {
                        Socket client;
                        try {
                            client = serverSocket.accept();
                        } catch (IOException e) {
                            if (server.running) {
                                continue;
                            }
                            return;
                        }
                        kotlin.text.Regex lanPattern = AllowList.LAN_PATTERN;
                        // A client is handed off only if its address is allowed and fewer than 48
                        // handlers are counted; otherwise it is closed below. Example: with 47
                        // active, one more is admitted and the count becomes 48, so the next
                        // client is closed.
                        if (AllowList.isAllowed(client.getInetAddress()) && server.activeConnections.get() < 48) {
                            // The count is raised before submitting, so the slot is held from this
                            // moment even if the handler has not started; the kind 3 job gives it
                            // back in its finally block.
                            server.activeConnections.incrementAndGet();
                            Object submitted;
                            try {
                                // Each client gets its own kind 3 job on connectionPool, leaving
                                // this loop free to accept the next one.
                                server.connectionPool.execute(new TaskRunnable(server, 3, client));
                                submitted = E2.k_2.a;
                            } catch (Throwable th) {
                                submitted = T3.d_2.t(th);
                            }
                            // When E2.g_2.a gives a non-null value for the submission outcome, the
                            // slot taken above is released and the socket closed here, since no
                            // kind 3 job exists to do it.
                            if (E2.g_2.a(submitted) != null) {
                                server.activeConnections.decrementAndGet();
                                try {
                                    client.close();
                                } catch (Throwable th) {
                                    T3.d_2.t(th);
                                }
                            }
                            continue;
                        }
                        // Clients refused by address or by the limit are closed here; a close
                        // failure is passed to T3.d_2.t and ignored.
                        try {
                            client.close();
                        } catch (Throwable th) {
                            T3.d_2.t(th);
                        }
                    }
                    return;
                }
                case 3: {
                    Socket client = (Socket) this.payload;
                    ShareServer server = (ShareServer) this.owner;
                    T2.i.e("$this_runCatching", server);
                    AtomicInteger activeConnections = server.activeConnections;
                    // The finally block releases the connection slot and closes the socket whether
                    // handle returns or throws, so a failing client never keeps one of the 48
                    // slots. A throwable from handle still leaves run after this cleanup.
                    try {
                        server.handle(client);
                    } finally {
                        activeConnections.decrementAndGet();
                        try {
                            client.close();
                        } catch (Throwable th) {
                            T3.d_2.t(th);
                        }
                    }
                    return;
                }
                case 4: {
                    Context context = (Context) this.owner;
                    T2.i.e("$ctx", context);
                    String message = (String) this.payload;
                    T2.i.e("$msg", message);
                    // Duration 1 is Toast.LENGTH_LONG; Toast.makeText needs a thread with a
                    // Looper, so this kind has to be run on one.
                    Toast.makeText(context, message, 1).show();
                    return;
                }
                case 5: {
                    ((DiffActivity) this.owner).syncHorizontalScroll((RecyclerView) this.payload);
                    return;
                }
                case 6: {
                    // Counts a folder's entries, giving up once the request is no longer current.
                    PendingLane request = (PendingLane) this.owner;
                    XFile dir = request.file;
                    EcnrSigner callback = (EcnrSigner) this.payload;
                    Handler mainHandler = DirectoryCountCache.MAIN_HANDLER;
                    Object counted;
                    try {
                        // Every staleness check in this job shares one deadline three seconds
                        // after the start, handed to isRecent, KeepGoingCheck and FileEntryMapper
                        // alike.
                        long deadline = SystemClock.elapsedRealtime() + 3000L;
                        // A request that is already stale becomes an IllegalStateException, which
                        // goes to the catch below like any other failure.
                        if (!DirectoryCountCache.isRecent(request, deadline)) {
                            throw new IllegalStateException("Check failed.");
                        }
                        FileSystem fileSystem = FileSourceFactory.fileSystemOf(dir);
                        // SFTP folders are counted through runWithRetry with SftpFolderCount,
                        // which receives the KeepGoingCheck; every other file system is listed and
                        // then counted by DirectoryCountCache.computeCounts.
                        if (fileSystem instanceof SftpFileSystem) {
                            KeepGoingCheck isActive = new KeepGoingCheck(request, deadline);
                            SftpFileSystem sftp = (SftpFileSystem) fileSystem;
                            ItemCounts itemCounts;
                            // If the check already says stop, no SFTP call is made and the result
                            // is null.
                            if (!(Boolean) isActive.invoke()) {
                                itemCounts = null;
                            } else {
                                itemCounts = (ItemCounts) sftp.runWithRetry(new SftpFolderCount(dir, isActive, sftp));
                            }
                            // isRecent is asked again after the remote count, so a count that
                            // finished after the request went stale is thrown away.
                            if (itemCounts != null && !DirectoryCountCache.isRecent(request, deadline)) {
                                itemCounts = null;
                            }
                            if (itemCounts != null) {
                                // all holds the directory and file totals and visible the visible
                                // ones; the entry is stamped with the folder's lastModified and
                                // the current elapsedRealtime.
                                Count all = new Count(itemCounts.directories, itemCounts.files);
                                Count visible = new Count(itemCounts.visibleDirectories, itemCounts.visibleFiles);
                                counted = new FileEntry(all, visible, dir.lastModified, SystemClock.elapsedRealtime());
                            } else {
                                counted = null;
                            }
                        } else {
                            // Local folders use listMapped with a FileEntryMapper bound to the
                            // same request and deadline; other file systems return a full
                            // listFiles result.
                            List children = fileSystem instanceof LocalFileSystem
                                    ? ((LocalFileSystem) fileSystem).listMapped(dir, new FileEntryMapper(request, deadline))
                                    : fileSystem.listFiles(dir);
                            // Recency is checked both before and after computeCounts, so a request
                            // that goes stale during counting still ends with null.
                            if (DirectoryCountCache.isRecent(request, deadline)) {
                                FileEntry entry = DirectoryCountCache.computeCounts(dir, children);
                                counted = DirectoryCountCache.isRecent(request, deadline) ? entry : null;
                            } else {
                                counted = null;
                            }
                        }
                    } catch (Throwable th) {
                        counted = T3.d_2.t(th);
                    }
                    // A kotlin.Result.Failure value is replaced by null, so the callback is posted
                    // on every path that gets here, carrying a FileEntry only for a fresh,
                    // finished count.
                    FileEntry fileEntry = (FileEntry) (!(counted instanceof kotlin.Result.Failure) ? counted : null);
                    // The result reaches callback through TaskRunnable2 kind 3 posted on
                    // DirectoryCountCache.MAIN_HANDLER, not on this worker thread.
                    DirectoryCountCache.MAIN_HANDLER.post(new TaskRunnable2(request, fileEntry, callback, 3));
                    return;
                }
                case 9: {
                    Activity activity = (MediaPlayerActivity) this.owner;
                    T2.i.e("this$0", activity);
                    ProgressReporter tracker = (ProgressReporter) this.payload;
                    T2.i.e("$r", tracker);
                    Object position;
                    try {
                        // fetchResumePosition runs on the thread running this job; only the
                        // finished value crosses to the UI thread.
                        position = tracker.fetchResumePosition();
                    } catch (Throwable th) {
                        position = T3.d_2.t(th);
                    }
                    Throwable error = E2.g_2.a(position);
                    // A failed fetch is logged under the twig tag and replaced by -1L, so the UI
                    // step below still runs with a position.
                    if (error != null) {
                        Log.w("twig", "playback: resume position fetch failed: " + error.getMessage());
                        position = -1L;
                    }
                    long longValue = ((Number) position).longValue();
                    // DispatchRunnable kind 0 receives the position and the activity on the UI
                    // thread.
                    activity.runOnUiThread(new DispatchRunnable(0, longValue, activity));
                    return;
                }
                case 10: {
                    Closeable source = (RandomAccessSource) this.payload;
                    T2.i.e("this$0", (MediaPlayerActivity) this.owner);
                    try {
                        // A close failure is passed to T3.d_2.t and not rethrown, so it does not
                        // escape run.
                        source.close();
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    return;
                }
                case 11: {
                    // Finds the target's subtitle files, falling back to subtitle files beside it.
                    Iterable siblings = kotlin.collections.EmptyList.INSTANCE;
                    Activity activity = (MediaPlayerActivity) this.owner;
                    T2.i.e("this$0", activity);
                    XFile target = (XFile) this.payload;
                    T2.i.e("$target", target);
                    try {
                        FileSystem fileSystem = FileSourceFactory.fileSystemOf(target);
                        Object fetched;
                        try {
                            // Only a NavigableFileSystem supplies playlistFor; any other file
                            // system gives null here.
                            NavigableFileSystem navigable = fileSystem instanceof NavigableFileSystem ? (NavigableFileSystem) fileSystem : null;
                            if (navigable != null) {
                                // The file system's own subtitle files come first, and
                                // a failure falls back to the empty sibling list.
                                fetched = navigable.playlistFor(target);
                            } else {
                                fetched = null;
                            }
                            if (fetched == null) {
                                fetched = siblings;
                            }
                        } catch (Throwable th) {
                            fetched = T3.d_2.t(th);
                        }
                        List playlist = (List) (fetched instanceof kotlin.Result.Failure ? siblings : fetched);
                        String name = target.getName();
                        // baseName is the target's name passed through b3.j_2.n1 with '.' and
                        // lowercased with Locale.ROOT, so locale rules such as the Turkish dotted
                        // i don't change the comparison.
                        String baseName = b3.j_2.n1(name, '.', name).toLowerCase(Locale.ROOT);
                        T2.i.d("toLowerCase(...)", baseName);
                        // The parent folder is listed only when the playlist is empty.
                        if (playlist.isEmpty()) {
                            String scheme = target.scheme;
                            String parentPath = target.getParentPath();
                            // The parent is described by a new XFile with the target's scheme and
                            // parent path and isDir set to true.
                            Iterable children = fileSystem.listFiles(new XFile(scheme, parentPath, true, 0L, 0L, false, false, null, false,
                                    null, null, null, null, 8184));
                            ArrayList media = new ArrayList<>();
                            for (Object child : children) {
                                XFile file = (XFile) child;
                                // Directories are skipped, and a file is kept when its b3.j_2.j1
                                // result for '.', lowercased with Locale.ROOT, is in
                                // SubtitleFiles.EXTENSIONS.
                                if (!file.isDir) {
                                    Set extensions = SubtitleFiles.EXTENSIONS;
                                    String extension = b3.j_2.j1(file.getName(), '.', "").toLowerCase(Locale.ROOT);
                                    T2.i.d("toLowerCase(...)", extension);
                                    if (extensions.contains(extension)) {
                                        media.add(child);
                                    }
                                }
                            }
                            // The kept files are ordered by SubtitleFiles.NameOrder built from
                            // baseName.
                            siblings = F2.j_2.r1(media, new SubtitleFiles.NameOrder(baseName));
                        }
                        // allMedia is built from playlist and siblings; at most one of them is
                        // non-empty here, since siblings is only filled when the playlist is
                        // empty.
                        ArrayList allMedia = F2.j_2.l1(playlist, siblings);
                        // start comes from the playlist through F2.j_2.d1. When that is null, the
                        // first sibling whose lowercased base name equals baseName is used, and
                        // start stays null if none matches.
                        XFile start = (XFile) F2.j_2.d1(playlist);
                        if (start == null) {
                            Object match = null;
                            for (Object candidate : siblings) {
                                String candidateName = ((XFile) candidate).getName();
                                String candidateBase = b3.j_2.n1(candidateName, '.', candidateName).toLowerCase(Locale.ROOT);
                                T2.i.d("toLowerCase(...)", candidateBase);
                                if (candidateBase.equals(baseName)) {
                                    match = candidate;
                                    break;
                                }
                            }
                            start = (XFile) match;
                        }
                        // PrefetchTask kind 2 gets the combined list, the activity, the target and
                        // a possibly null start on the UI thread.
                        activity.runOnUiThread(new PrefetchTask(2, allMedia, activity, target, start));
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    return;
                }
                case 12: {
                    // Reacts to connectivity changes while playback is active.
                    MediaPlayerActivity activity = (MediaPlayerActivity) this.owner;
                    T2.i.e("this$0", activity);
                    // wasOnline is shared across runs of this job and holds the network state seen
                    // last time, so a change is found by comparing against it.
                    kotlin.jvm.internal.Ref.BooleanRef wasOnline = (kotlin.jvm.internal.Ref.BooleanRef) this.payload;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        boolean hasNetwork = activity.hasNetwork();
                        // reconnected is true only on an offline-to-online change. Example:
                        // wasOnline false and hasNetwork true gives true, while two online runs in
                        // a row give false.
                        boolean reconnected = !wasOnline.element && hasNetwork;
                        // The state is recorded before the lifecycle check, so a reconnect seen
                        // while the activity is not resumed is used up and will not call
                        // retryPlayback later.
                        wasOnline.element = hasNetwork;
                        // Playback is left alone unless the activity is at least RESUMED.
                        if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                            if (!hasNetwork) {
                                // Losing the network removes any scheduled retry from the
                                // activity's handler before the error is shown, so a queued retry
                                // does not run while offline.
                                activity.getHandler().removeCallbacks(activity.getRetryRunnable());
                                activity.showNetworkError();
                            } else if (reconnected) {
                                activity.retryPlayback();
                            }
                        }
                    }
                    return;
                }
                case 15: {
                    // Applies a new browser state and scrolls to any pending target row.
                    BrowserFragment host = (BrowserFragment) this.owner;
                    T2.i.e("this$0", host);
                    BrowserState state = (BrowserState) this.payload;
                    T2.i.e("$s", state);
                    app.databinding.PaneListBinding binding = host.binding;
                    // A null binding means the view is gone, and the whole update is skipped,
                    // pending flags included.
                    if (binding != null) {
                        // A non-empty pendingResult is applied once as the adapter's selection and
                        // then reset to the empty list, so a later state does not apply it again.
                        if (!((Collection) host.pendingResult).isEmpty()) {
                            PaneAdapter fileAdapter = host.adapter;
                            // A missing adapter ends in T2.i.h and a thrown null, a
                            // NullPointerException, which leaves run through the outer catch.
                            if (fileAdapter == null) {
                                T2.i.h("adapter");
                                throw null;
                            }
                            fileAdapter.setSelection((List) host.pendingResult);
                            host.pendingResult = kotlin.collections.EmptyList.INSTANCE;
                        }
                        RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
                        // invalidate asks the list to redraw for the new state.
                        recyclerView.invalidate();
                        String query = host.queryText;
                        int scrollTarget = -1;
                        List rows = state.rows;
                        // The query is matched against FolderNode rows by getOwner. The first
                        // match is scrolled to a quarter of the list's height from its top, e.g.
                        // 200 px for an 800 px list, and the query is then cleared.
                        if (query != null) {
                            Iterator iterator = rows.iterator();
                            int index = 0;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    index = -1;
                                    break;
                                }
                                TreeItem item = (TreeItem) iterator.next();
                                if (item instanceof FolderNode && ((FolderNode) item).getOwner().equals(query)) {
                                    break;
                                }
                                index++;
                            }
                            if (index >= 0) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                                if (linearLayoutManager != null) {
                                    linearLayoutManager.scrollToPositionWithOffset(index, recyclerView.getHeight() / 4);
                                }
                                host.queryText = null;
                            } else {
                                // A row for the query that is still loading keeps the query pending.
                                boolean clear = true;
                                // The query is cleared when there are no rows, when no row's key
                                // equals it, or when an ActionNode with id "sqlite_error:" plus
                                // the query is present; it stays only while a keyed row exists
                                // without that error node.
                                if (!rows.isEmpty()) {
                                    boolean hasKey = false;
                                    for (Object row : rows) {
                                        if (T2.i.a(((TreeItem) row).getKey(), query)) {
                                            hasKey = true;
                                            break;
                                        }
                                    }
                                    if (hasKey) {
                                        boolean hasError = false;
                                        for (Object row : rows) {
                                            TreeItem item = (TreeItem) row;
                                            if (item instanceof ActionNode && T2.i.a(((ActionNode) item).id, "sqlite_error:".concat(query))) {
                                                hasError = true;
                                                break;
                                            }
                                        }
                                        clear = hasError;
                                    }
                                }
                                if (clear) {
                                    host.queryText = null;
                                }
                            }
                        }
                        // awaitingSelection scrolls once to the first InfoNode marked as the
                        // selection, and is cleared even when no such row exists, so it never
                        // waits for a later state.
                        if (host.awaitingSelection) {
                            Iterator iterator = rows.iterator();
                            int index = 0;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    index = -1;
                                    break;
                                }
                                TreeItem item = (TreeItem) iterator.next();
                                if (item instanceof InfoNode && ((InfoNode) item).selection) {
                                    break;
                                }
                                index++;
                            }
                            if (index >= 0) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                                if (linearLayoutManager != null) {
                                    linearLayoutManager.scrollToPositionWithOffset(index, recyclerView.getHeight() / 4);
                                }
                            }
                            host.awaitingSelection = false;
                        }
                        if (host.awaitingLockPath) {
                            // Keys from F2.h_2.T over scrollKey and currentKey are tried in turn;
                            // the first one that equals some row's key gives the scroll target,
                            // and the rest are skipped.
                            Iterator keys = F2.h_2.T(new String[]{state.scrollKey, state.currentKey}).iterator();
                            Integer found;
                            do {
                                if (!keys.hasNext()) {
                                    found = null;
                                    break;
                                }
                                String key = (String) keys.next();
                                Iterator iterator = rows.iterator();
                                int index = 0;
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        index = -1;
                                        break;
                                    }
                                    if (T2.i.a(((TreeItem) iterator.next()).getKey(), key)) {
                                        break;
                                    }
                                    index++;
                                }
                                found = index;
                                if (index < 0) {
                                    found = null;
                                }
                            } while (found == null);
                            if (found != null) {
                                scrollTarget = found;
                            }
                            // scrollTarget stays at -1 unless a key matched, so without a match
                            // the list does not move.
                            if (scrollTarget >= 0) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                if (layoutManager instanceof LinearLayoutManager) {
                                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(scrollTarget, recyclerView.getHeight() / 4);
                                }
                            }
                            // The lock-path wait stays on while the state is still loading, so a
                            // later update can still scroll to a row that arrives late.
                            // It stays on, too, until a key matches a row (a folder listed after its state).
                            if (!state.restoring && found != null) {
                                host.awaitingLockPath = false;
                            }
                        }
                    }
                    return;
                }
                case 16: {
                    BrowserFragment host = (BrowserFragment) this.owner;
                    T2.i.e("this$0", host);
                    View line = (TextView) this.payload;
                    // Scrolls only while the fragment still has a binding and the line is still a
                    // direct child of its container, since the line may have been removed before
                    // this ran.
                    if (host.binding != null) {
                        ViewParent parent = line.getParent();
                        app.databinding.PaneListBinding binding = host.binding;
                        T2.i.b(binding);
                        if (parent == (LinearLayout) binding.container) {
                            // The rectangle covers the whole line in its own coordinates, and true
                            // asks for an immediate scroll rather than an animated one.
                            line.requestRectangleOnScreen(new Rect(0, 0, line.getWidth(), line.getHeight()), true);
                        }
                    }
                    return;
                }
                case 18: {
                    ProgressReporter tracker = (ProgressReporter) this.owner;
                    T2.i.e("this$0", tracker);
                    Throwable e = (Throwable) this.payload;
                    T2.i.e("$e", e);
                    String message = e.getMessage();
                    // A null exception message becomes an empty string for the format argument.
                    Object[] args = {message != null ? message : ""};
                    Context context = (Context) tracker.context;
                    // Duration 0 is Toast.LENGTH_SHORT; the text is a string resource of the
                    // tracker's context, formatted with the message.
                    Toast.makeText(context, context.getString(2131624328, args), 0).show();
                    return;
                }
                case 20: {
                    View view = (WebView) this.owner;
                    T2.i.e("$view", view);
                    kotlin.Pair position = (kotlin.Pair) this.payload;
                    T2.i.e("$position", position);
                    // The pair's first value is the horizontal scroll and the second the vertical
                    // one, both cut to int.
                    view.scrollTo(((Number) position.getFirst()).intValue(), ((Number) position.getSecond()).intValue());
                    return;
                }
                case 21: {
                    String key = (String) this.owner;
                    // The in-flight mark and the waiter list for key are both removed first, so a
                    // later request for the same key starts a fresh load instead of joining this
                    // one.
                    ThumbnailCache.inFlight.remove(key);
                    Iterable waiters = (List) ThumbnailCache.waiters.remove(key);
                    if (waiters != null) {
                        Bitmap bitmap = (Bitmap) this.payload;
                        // With a null bitmap the waiters are only dropped, and their views keep
                        // whatever they show.
                        if (bitmap != null) {
                            for (ImageView imageView : (Iterable<ImageView>) waiters) {
                                // A view is updated only if its tag still equals key, since it may
                                // have been reused for another thumbnail while waiting.
                                if (T2.i.a(imageView.getTag(), key)) {
                                    ThumbnailCache instance = ThumbnailCache.INSTANCE;
                                    ThumbnailCache.applyTo(imageView, bitmap, key);
                                }
                            }
                        }
                    }
                    return;
                }
                case 22:
                    // The transfer runs to completion on the thread running this job, with a
                    // TransferWorker built fresh for each run.
                    new app.ui.TransferWorker((TransferService) this.owner, (app.ui.TransferTask) this.payload).run();
                    return;
                case 24: {
                    Website site = (Website) this.payload;
                    T2.i.e("$site", site);
                    Handler handler = WebsiteIcons.mainHandler;
                    Context context = (Context) this.owner;
                    T2.i.b(context);
                    // The cached icon file for site is found through the context and deleted
                    // through AtomicFile, so any side file AtomicFile keeps goes with it.
                    File file = WebsiteIcons.cacheFile(context, site);
                    new AtomicFile(file).delete();
                    return;
                }
            }
        } catch (Throwable th) {
            // sneakyThrow lets checked exceptions, such as IOException from the stream and socket
            // calls above, leave run, which cannot declare them, without being wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions from run() without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
