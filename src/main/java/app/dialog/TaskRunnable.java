package app.dialog;

import app.archive.ArchiveSource;
import app.archive.Archives;
import app.databinding.BrowserBinding;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.ItemCounts;
import app.fs2.NavigableFileSystem;
import app.fs2.PartialFile;
import app.fs2.RandomAccessSource;
import app.fs2.RemoteFileSystem;
import app.fs2.ResumePoint;
import app.fs2.TransferEngine;
import app.fs2.TransferTotals;
import app.fs2.XFile;
import app.localfs.LocalFileSystem;
import app.remote.PlaylistFileSystem;
import app.pinning.SessionResources;
import app.pinning.SftpFileSystem;
import app.sqlite.AllowList;
import app.sqlite.DiscoveryResponder;
import app.sqlite.QueryLambda;
import app.sqlite.ShareServer;
import app.sqlite.ShareSettings;
import app.transfer.TransferLedger;
import app.ui.ActionNode;
import app.ui.BrowserFragment;
import app.ui.ArchiveOperation;
import app.ui.BrowserState;
import app.ui.ByteCounter;
import app.ui.ByteSource;
import app.ui.CacheKey;
import app.ui.CachedText;
import app.ui.CopyOperation;
import app.ui.Count;
import app.ui.CountCallback;
import app.ui.CountRequest;
import app.ui.DeferredTask;
import app.ui.DirectoryCountCache;
import app.ui.DispatchRunnable;
import app.ui.EventReceiver;
import app.ui.FetchOperation;
import app.ui.Fetcher;
import app.ui.PaneAdapter;
import app.ui.FileEntry;
import app.ui.FileEntryMapper;
import app.ui.FileTransferOperation;
import app.ui.FlagReference;
import app.ui.FolderNode;
import app.ui.HexViewerAdapter;
import app.ui.InfoNode;
import app.ui.KeepGoingCheck;
import app.ui.MediaExtensions;
import app.ui.NavigationEvent;
import app.ui.PageLayout;
import app.ui.PairCopyOperation;
import app.ui.PlaybackTracker;
import app.ui.RenamePlanner;
import app.ui.RestoreOperation;
import app.ui.SendOperation;
import app.ui.SessionCallback;
import app.ui.SessionHook;
import app.ui.SessionWrapper;
import app.ui.ThumbnailCache;
import app.ui.ThumbnailLoader;
import app.ui.TransferManager;
import app.ui.TransferObserver;
import app.ui.TrashOperation;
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
import com.dormeno.app.ui.MusicPlayerActivity;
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
 * One Runnable serves many unrelated jobs, chosen by kind. owner and payload are cast per kind, so
 * a kind paired with the wrong objects fails with ClassCastException when run.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * owner receives the action and payload receives the page layout, the reverse of the parameter
     * order.
     */
    public TaskRunnable(PageLayout pageLayout, kotlin.jvm.functions.Function0 action) {
        this.kind = 17;
        this.payload = pageLayout;
        this.owner = (kotlin.jvm.internal.Lambda) action;
    }

    public TaskRunnable(NavigationEvent session, D.m_2 change) {
        this.kind = 23;
        TransferManager transferManager = TransferManager.INSTANCE;
        this.owner = session;
        this.payload = change;
    }

    /**
     * kind must match a case in run. Any other value takes the default branch, which casts owner
     * to X4.l_2.
     */
    public TaskRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    public TaskRunnable(kotlin.jvm.functions.Function1 function1, InputStream inputStream) {
        this.kind = 0;
        this.owner = (kotlin.jvm.internal.Lambda) function1;
        this.payload = inputStream;
    }

    // Runs a whole transfer session and posts the outcome back to the main thread.
    private final void runTransfer() {
        Context context = (TransferService) this.owner;
        NavigationEvent session = (NavigationEvent) this.payload;
        int none = TransferService.NONE;
        T2.i.e("$session", session);
        TransferManager manager = TransferManager.INSTANCE;
        F2.r_2 onFinished = new F2.r_2(13, context);
        LambdaDispatcher dispatcher = new LambdaDispatcher(context, 28, session);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        session.dispatcher = dispatcher;
        ByteCounter counter = new ByteCounter(session);
        Object outcome;
        try {
            // A resumed transfer drops the leftover partial file of the interrupted pair.
            ResumePoint resumePoint = session.resumePoint;
            if (resumePoint != null) {
                TransferLedger ledger = session.ledger;
                ((LinkedHashSet) ledger.completedPairs).add(resumePoint.source.getPath() + "\0" + resumePoint.target.getPath());
                String key = TransferLedger.pairKey(resumePoint.source, resumePoint.target);
                PartialFile partial = (PartialFile) ((LinkedHashMap) session.ledger.partials).remove(key);
                if (partial != null) {
                    try {
                        Map registry = FileSourceFactory.registry;
                        // Failing to delete the stale partial file is swallowed, so cleanup of the
                        // resumed pair never stops the session from running.
                        FileSourceFactory.fileSystemOf(partial.file).delete(partial.file);
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                }
            }

            // Resolves the target folder, creating the requested subfolder when needed.
            XFile targetDir;
            FileTransferOperation current = session.operation;
            CopyOperation copyOperation = current instanceof CopyOperation ? (CopyOperation) current : null;
            if (copyOperation == null) {
                targetDir = null;
            } else {
                String folderName = copyOperation.newFolderName;
                // A cancelled session, or one with no folder name, copies straight into the
                // destination and creates nothing.
                if (folderName == null || session.cancelled.get()) {
                    targetDir = copyOperation.destination;
                } else {
                    boolean validName = false;
                    // A name must be non-empty, not "." or "..", and free of '/', '\\' and ISO
                    // control characters. For example, "a/b" and "x\n" are rejected, while "..x"
                    // and "a.b" are accepted.
                    if (folderName.length() > 0 && !folderName.equals(".") && !folderName.equals("..")) {
                        validName = true;
                        for (int i = 0; i < folderName.length(); i++) {
                            char ch = folderName.charAt(i);
                            if (ch == '/' || ch == '\\' || Character.isISOControl(ch)) {
                                validName = false;
                                break;
                            }
                        }
                    }
                    if (!validName) {
                        String message = context.getString(2131624087, folderName);
                        T2.i.d("getString(...)", message);
                        throw new IllegalArgumentException(message);
                    }
                    Map registry = FileSourceFactory.registry;
                    FileSystem fileSystem = FileSourceFactory.fileSystemOf(copyOperation.destination);
                    Iterator children = fileSystem.listFiles(copyOperation.destination).iterator();
                    Object existing;
                    // The loop stops at the first child for which T2.i.a(name, folderName) holds.
                    // If none does, existing ends as null.
                    do {
                        if (!children.hasNext()) {
                            existing = null;
                            break;
                        }
                        existing = children.next();
                    } while (!T2.i.a(((XFile) existing).getName(), folderName));
                    targetDir = (XFile) existing;
                    // An entry with the folder's name that is not a directory aborts the whole
                    // session before anything is written into it.
                    if (targetDir != null && !targetDir.isDir) {
                        String message = context.getString(2131624323, folderName);
                        T2.i.d("getString(...)", message);
                        throw new FsException(message, null, 2, null);
                    }
                    // A new folder is created only when no entry of that name exists, so running
                    // the same request again reuses the folder.
                    if (targetDir == null) {
                        targetDir = fileSystem.createDirectory(copyOperation.destination, folderName);
                    }
                }
            }

            FileTransferOperation operation = session.operation;
            CopyOperation copy = operation instanceof CopyOperation ? (CopyOperation) operation : null;
            XFile archiveSource = copy != null ? copy.archiveSource : null;
            List pairs;
            if (operation instanceof CopyOperation) {
                Iterable items = operation.getItems();
                ArrayList mapped = new ArrayList<>(F2.l_2.N0(items, 10));
                pairs = mapped;
                for (XFile item : (Iterable<XFile>) items) {
                    // The null check runs once per item. An empty item list therefore passes even
                    // when no target folder was resolved.
                    if (targetDir == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    mapped.add(new kotlin.Pair(item, targetDir));
                }
            } else if (operation instanceof PairCopyOperation) {
                pairs = ((PairCopyOperation) operation).pairs;
            } else {
                pairs = kotlin.collections.EmptyList.INSTANCE;
            }

            // Sources whose root pair is already recorded in the ledger are left out.
            List sources;
            // With no pairs, every item is a source and skippedRoots is never consulted.
            if (pairs.isEmpty()) {
                sources = session.operation.getItems();
            } else {
                ArrayList remaining = new ArrayList<>();
                for (Object pairObject : pairs) {
                    kotlin.Pair pair = (kotlin.Pair) pairObject;
                    XFile source = (XFile) pair.getFirst();
                    XFile target = (XFile) pair.getSecond();
                    TransferLedger ledger = session.ledger;
                    // Only entries of the form "root:" plus pairKey(source, target) exclude a pair
                    // from the sources list.
                    if (!((LinkedHashSet) ledger.skippedRoots).contains("root:" + TransferLedger.pairKey(source, target))) {
                        remaining.add(pairObject);
                    }
                }
                ArrayList remainingSources = new ArrayList<>(F2.l_2.N0(remaining, 10));
                for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) remaining) {
                    remainingSources.add((XFile) pair.getFirst());
                }
                sources = remainingSources;
            }

            TransferTotals totals;
            // Extraction from an archive starts from zero totals and is never measured. Its totals
            // are also not kept on the session.
            if (archiveSource != null) {
                totals = new TransferTotals(0, 0, 0L);
            } else {
                totals = session.totals;
                if (totals == null) {
                    FileTransferOperation shallow = session.operation;
                    // A shallow session counts its items directly, without walking into folders,
                    // and leaves the byte total at 0.
                    if (!session.isShallow()) {
                        shallow = null;
                    }
                    if (shallow != null) {
                        int fileCount = 0;
                        for (Object item : shallow.getItems()) {
                            // The condition fires only if the count wraps negative past
                            // Integer.MAX_VALUE items. In that case F2.k_2.L0 is called before the
                            // throw.
                            if (!((XFile) item).isDir && ++fileCount < 0) {
                                F2.k_2.L0();
                                throw null;
                            }
                        }
                        int folderCount = 0;
                        for (Object item : shallow.getItems()) {
                            if (((XFile) item).isDir && ++folderCount < 0) {
                                F2.k_2.L0();
                                throw null;
                            }
                        }
                        totals = new TransferTotals(fileCount, folderCount, 0L);
                    } else {
                        totals = null;
                    }
                    if (totals == null) {
                        Object measured;
                        try {
                            FileTransferOperation measuredOperation = session.operation;
                            if (measuredOperation instanceof ArchiveOperation) {
                                measured = Archives.measure(sources, ((ArchiveOperation) measuredOperation).entryFilter, new SessionCallback(session, 0));
                            } else {
                                D.h_2 progress = new D.h_2(10);
                                T2.i.e("items", sources);
                                measured = TransferEngine.measure(sources, false, progress);
                            }
                        } catch (Throwable th) {
                            measured = T3.d_2.t(th);
                        }
                        // An kotlin.Result.Failure or null measurement falls back to zero counts and zero bytes,
                        // so the transfer still runs without known sizes.
                        totals = (TransferTotals) (measured instanceof kotlin.Result.Failure ? null : measured);
                        if (totals == null) {
                            totals = new TransferTotals(0, 0, 0L);
                        }
                    }
                }
            }
            // Only totals that did not come from an archive are cached on the session. The file
            // and folder counts are set in both cases before the first progress publish.
            session.totals = archiveSource == null ? totals : null;
            session.totalFiles = totals.fileCount;
            session.totalFolders = totals.folderCount;
            // Progress is published before any item is processed, so observers see the totals at
            // zero progress.
            TransferManager.publishProgress(session);

            FileTransferOperation op = session.operation;
            if (op instanceof SendOperation) {
                kotlin.jvm.internal.Ref.IntRef ref = new kotlin.jvm.internal.Ref.IntRef();
                HashMap active = SendHelper.ACTIVE;
                List items = op.getItems();
                AtomicBoolean cancelled = session.cancelled;
                session.sendResult = SendHelper.send(context, items, new FlagReference(0, cancelled, AtomicBoolean.class, "get", "get()Z", 0, 1),
                        new QueryLambda(ref, session, counter, 11));
            } else if (op instanceof TrashOperation) {
                Context applicationContext = context.getApplicationContext();
                T2.i.d("getApplicationContext(...)", applicationContext);
                TrashStore store = new TrashStore(applicationContext);
                List items = op.getItems();
                TransferManager.processItems(context, session, items, counter, new TrashAction((TrashOperation) op, 25, store));
            } else if (op instanceof RestoreOperation) {
                // The restore store is taken from the file system registered under "trash". The
                // cast fails if that scheme maps to another type.
                TrashStore store = ((TrashFileSystem) FileSourceFactory.forScheme("trash")).store;
                List items = op.getItems();
                TransferManager.processItems(context, session, items, counter, new TrashAction((RestoreOperation) op, 26, store));
            } else if (op instanceof FetchOperation) {
                Fetcher.fetch(((FetchOperation) op).sources, context, ((FetchOperation) op).destination, counter, new SessionHook(session, 1));
            } else if (op instanceof CopyOperation) {
                if (archiveSource != null) {
                    ArchiveSource source = T3.d_2.d0(archiveSource, new SessionCallback(session, 1));
                    if (targetDir == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    TransferEngine.extract(source, targetDir, counter, new SessionCallback(session, 2), new SessionCallback(session, 6),
                            session.ledger, ((CopyOperation) op).preserveTimestamps);
                } else {
                    List items = op.getItems();
                    if (targetDir == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    TransferEngine.copyAll(items, targetDir, ((CopyOperation) op).move, counter, new SessionCallback(session, 3),
                            new SessionCallback(session, 6), totals.totalBytes, session.ledger, null,
                            ((CopyOperation) op).conflictPolicy, ((CopyOperation) op).preserveTimestamps, 256);
                }
            } else if (op instanceof PairCopyOperation) {
                PairCopyOperation pairOperation = (PairCopyOperation) op;
                // Renames are planned only while none are stored on the operation. A later run of
                // the same operation therefore reuses the stored plan.
                if (pairOperation.resolveNames && pairOperation.renames == null) {
                    pairOperation.renames = RenamePlanner.plan(pairOperation.pairs, new SessionHook(session, 0));
                }
                // doneBytes collects the bytes of finished groups. groupBytes is reset for each
                // group and added to doneBytes once that group's copy returns.
                kotlin.jvm.internal.Ref.LongRef doneBytes = new kotlin.jvm.internal.Ref.LongRef();
                kotlin.jvm.internal.Ref.LongRef groupBytes = new kotlin.jvm.internal.Ref.LongRef();
                A.f_2 groupCounter = new A.f_2(counter, groupBytes, doneBytes, totals);
                // Pairs are copied grouped by their target folder.
                LinkedHashMap byTarget = new LinkedHashMap<>();
                for (Object item : (Iterable) pairOperation.pairs) {
                    XFile target = (XFile) ((kotlin.Pair) item).getSecond();
                    Object group = byTarget.get(target);
                    if (group == null) {
                        ArrayList newGroup = new ArrayList<>();
                        byTarget.put(target, newGroup);
                        group = newGroup;
                    }
                    ((List) group).add((XFile) ((kotlin.Pair) item).getFirst());
                }
                for (Map.Entry entry : (Set<Map.Entry>) byTarget.entrySet()) {
                    XFile target = (XFile) entry.getKey();
                    List group = (List) entry.getValue();
                    // Cancellation is checked only between groups. A group that has started is
                    // left to copyAll until it returns.
                    if (session.cancelled.get()) {
                        break;
                    }
                    groupBytes.element = 0L;
                    SessionCallback onItem = new SessionCallback(session, 4);
                    SessionCallback onError = new SessionCallback(session, 6);
                    long totalBytes = totals.totalBytes;
                    TransferLedger ledger = session.ledger;
                    Map renames = pairOperation.renames;
                    if (renames == null) {
                        renames = kotlin.collections.MapsKt.emptyMap();
                    }
                    // Pair copies never move their sources and pass no conflict policy. They also
                    // pass false for preserving timestamps.
                    TransferEngine.copyAll(group, target, false, groupCounter, onItem, onError, totalBytes, ledger, renames, null, false, 512);
                    doneBytes.element += groupBytes.element;
                }
            } else if (op instanceof ArchiveOperation) {
                ArchiveOperation archiveOperation = (ArchiveOperation) op;
                Archives.create(op.getItems(), archiveOperation.destination, archiveOperation.format, archiveOperation.entryFilter, counter,
                        new SessionCallback(session, 5), totals.totalBytes, context.getCacheDir(), archiveOperation.compressionLevel,
                        archiveOperation.splitSize, archiveOperation.encryptNames, archiveOperation.overwrite);
                // Sources are deleted only after Archives.create returns. A throw from create, or
                // from one of the deletes, ends the loop, and the throw becomes the session
                // outcome.
                if (archiveOperation.deleteSources) {
                    for (XFile item : (List<XFile>) op.getItems()) {
                        FileSourceFactory.fileSystemOf(item).delete(item);
                    }
                }
            }
            outcome = unit;
        } catch (Throwable th) {
            outcome = T3.d_2.t(th);
        }
        // Any outcome other than an kotlin.Result.Failure is replaced by the single unit value, so a successful
        // run always reports the same result object.
        if (!(outcome instanceof kotlin.Result.Failure)) {
            outcome = unit;
        }
        // The error count is the number of distinct entries in the ledger's failure set, not the
        // number of failed attempts.
        session.errorCount = ((LinkedHashSet) session.ledger.failures).size();
        session.result = new E2.g_2(outcome);
        // TransferManager.complete runs when the session was cancelled or the outcome is not an
        // E2.f_2. A non-cancelled kotlin.Result.Failure outcome skips it, but the deferred task below is still
        // posted in every case.
        if (session.cancelled.get() || !(outcome instanceof kotlin.Result.Failure)) {
            TransferManager.complete(session);
        }
        TransferManager.handler.post(new DeferredTask(session, manager, context, onFinished));
    }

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
                        StringBuilder sb = new StringBuilder();
                        Charset charset = kotlin.text.Charsets.UTF_8;
                        Reader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                        try {
                            char[] buffer = new char[4096];
                            while (true) {
                                int read = reader.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                sb.append(buffer, 0, read);
                                // The buffer is trimmed after each chunk, so it peaks at 16000 +
                                // 4096 characters. For example, after 20000 characters have been
                                // read, the first 4000 are dropped.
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
                        // Any read or decode failure reaches the callback wrapped in E2.g_2
                        // instead of being thrown from run.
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
                    // One 512-byte buffer is reused for every packet. Bytes of a longer datagram
                    // beyond 512 are discarded by DatagramSocket.
                    byte[] buffer = new byte[512];
                    while (responder.running) {
                        DatagramPacket packet = new DatagramPacket(buffer, 512);
                        try {
                            socket.receive(packet);
                        } catch (SocketTimeoutException e) {
                            continue;
                        } catch (Exception e) {
                            // Other receive errors are retried while running. Once running is
                            // false, the loop ends, for example after the socket is closed on
                            // stop.
                            if (responder.running) {
                                continue;
                            }
                            return;
                        }
                        kotlin.text.Regex lanPattern = AllowList.LAN_PATTERN;
                        // Senders that AllowList rejects get no reply at all.
                        if (AllowList.isAllowed(packet.getAddress())) {
                            byte[] data = packet.getData();
                            T2.i.d("getData(...)", data);
                            Charset charset = kotlin.text.Charsets.UTF_8;
                            String request = b3.j_2.q1(new String(data, packet.getOffset(), packet.getLength(), charset)).toString();
                            if (b3.r_2.B0(request, "TWIG-DISCOVER?", false)) {
                                JSONObject reply = new JSONObject();
                                reply.put("magic", "twig-share");
                                ShareSettings settings = responder.owner;
                                String name = settings.deviceName;
                                // An empty device name falls back to Build.MODEL, and to "Android"
                                // if that is null.
                                if (name.length() == 0) {
                                    name = Build.MODEL;
                                    if (name == null) {
                                        name = "Android";
                                    }
                                }
                                reply.put("name", name);
                                reply.put("port", settings.port);
                                reply.put("ro", settings.readOnly);
                                // Only whether a password is set is sent, never the password
                                // itself.
                                reply.put("auth", settings.password.length() > 0);
                                reply.put("scope", responder.scopeLabel);
                                String json = reply.toString();
                                T2.i.d("toString(...)", json);
                                byte[] bytes = json.getBytes(charset);
                                T2.i.d("getBytes(...)", bytes);
                                try {
                                    InetAddress address = packet.getAddress();
                                    // The reply goes back to the sender's address and port. A
                                    // failed send is ignored and the loop continues.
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
                        // The limit check and the increment are separate steps, so the count is
                        // raised before the task is handed to the pool. Case 3 then lowers it
                        // again in its finally block, which keeps the count balanced for every
                        // client that reaches the pool.
                        if (AllowList.isAllowed(client.getInetAddress()) && server.activeConnections.get() < 48) {
                            server.activeConnections.incrementAndGet();
                            Object submitted;
                            try {
                                server.connectionPool.execute(new TaskRunnable(server, 3, client));
                                submitted = E2.k_2.a;
                            } catch (Throwable th) {
                                submitted = T3.d_2.t(th);
                            }
                            // If execute throws, case 3 will never run for this client. The count
                            // is rolled back and the socket closed here instead, otherwise the
                            // slot would stay taken for good.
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
                        // Clients that are not allowed, or that arrive when 48 are already active,
                        // are closed at once.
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
                    // The finally block lowers the connection count and closes the socket even
                    // when handle throws. That exception still propagates and is rethrown by run.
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
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(context, message, 1).show();
                    return;
                }
                case 5: {
                    int init = DiffActivity.INIT;
                    ((DiffActivity) this.owner).syncScroll((RecyclerView) this.payload);
                    return;
                }
                case 6: {
                    // Counts a folder's entries, giving up once the request is no longer current.
                    CountRequest request = (CountRequest) this.owner;
                    XFile dir = request.dir;
                    CountCallback callback = (CountCallback) this.payload;
                    Handler mainHandler = DirectoryCountCache.MAIN_HANDLER;
                    Object counted;
                    try {
                        // The deadline is 3000 ms after the start. isRecent is checked before
                        // listing, after listing and after counting, so a stale or late result
                        // posts null.
                        long deadline = SystemClock.elapsedRealtime() + 3000L;
                        if (!DirectoryCountCache.isRecent(request, deadline)) {
                            throw new IllegalStateException("Check failed.");
                        }
                        FileSystem fileSystem = FileSourceFactory.fileSystemOf(dir);
                        if (fileSystem instanceof RemoteFileSystem) {
                            KeepGoingCheck isActive = new KeepGoingCheck(request, deadline);
                            SftpFileSystem sftp = (SftpFileSystem) fileSystem;
                            ItemCounts itemCounts;
                            // For a remote folder, isActive is evaluated once before the retried
                            // query is issued.
                            if (!(Boolean) isActive.invoke()) {
                                itemCounts = null;
                            } else {
                                itemCounts = (ItemCounts) sftp.runWithRetry(new QueryLambda(15, dir, isActive, sftp));
                            }
                            if (itemCounts != null && !DirectoryCountCache.isRecent(request, deadline)) {
                                itemCounts = null;
                            }
                            if (itemCounts != null) {
                                Count all = new Count(itemCounts.directories, itemCounts.files);
                                Count visible = new Count(itemCounts.visibleDirectories, itemCounts.visibleFiles);
                                counted = new FileEntry(all, visible, dir.lastModified, SystemClock.elapsedRealtime());
                            } else {
                                counted = null;
                            }
                        } else {
                            List children = fileSystem instanceof LocalFileSystem
                                    ? ((LocalFileSystem) fileSystem).listMapped(dir, new FileEntryMapper(request, deadline))
                                    : fileSystem.listFiles(dir);
                            if (DirectoryCountCache.isRecent(request, deadline)) {
                                FileEntry entry = DirectoryCountCache.countListing(dir, children);
                                counted = DirectoryCountCache.isRecent(request, deadline) ? entry : null;
                            } else {
                                counted = null;
                            }
                        }
                    } catch (Throwable th) {
                        counted = T3.d_2.t(th);
                    }
                    // Failures, timeouts and superseded requests all reach the callback as a null
                    // entry, always posted on the main handler.
                    FileEntry fileEntry = (FileEntry) (!(counted instanceof kotlin.Result.Failure) ? counted : null);
                    DirectoryCountCache.MAIN_HANDLER.post(new ResultRunnable(request, fileEntry, callback, 3));
                    return;
                }
                case 7: {
                    T2.i.e("this$0", (HexViewerAdapter) this.owner);
                    Closeable source = (ByteSource) this.payload;
                    T2.i.e("$s", source);
                    try {
                        source.close();
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    return;
                }
                case 8: {
                    CacheKey cacheKey = (CacheKey) this.owner;
                    LruCache cache = ThumbnailLoader.cache;
                    long now = SystemClock.elapsedRealtime();
                    String text = (String) this.payload;
                    // The result is cached even when text is null, so waiters are released either
                    // way.
                    cache.put(cacheKey, new CachedText(now, text));
                    Iterable waiting = (List) ThumbnailLoader.pendingRequests.remove(cacheKey);
                    if (waiting != null) {
                        for (WaitingViewToken waitingViewToken : (Iterable<WaitingViewToken>) waiting) {
                            TextView textView = (TextView) waitingViewToken.view.get();
                            // The text is applied only when the view still exists, its tag is the
                            // very same token object and the text is non-null. A view that was
                            // rebound to another item is left alone.
                            if (textView != null && textView.getTag(2131231082) == waitingViewToken.token && text != null) {
                                ThumbnailLoader.showText(textView, text);
                            }
                        }
                    }
                    return;
                }
                case 9: {
                    int requestCode = MediaPlayerActivity.requestCode;
                    Activity activity = (MediaPlayerActivity) this.owner;
                    T2.i.e("this$0", activity);
                    PlaybackTracker tracker = (PlaybackTracker) this.payload;
                    T2.i.e("$r", tracker);
                    Object position;
                    try {
                        position = tracker.fetchResumePosition();
                    } catch (Throwable th) {
                        position = T3.d_2.t(th);
                    }
                    Throwable error = E2.g_2.a(position);
                    if (error != null) {
                        Log.w("twig", "playback: resume position fetch failed: " + error.getMessage());
                        // A failed fetch passes -1 on to the UI thread in place of a position.
                        position = -1L;
                    }
                    long longValue = ((Number) position).longValue();
                    activity.runOnUiThread(new DispatchRunnable(0, longValue, activity));
                    return;
                }
                case 10: {
                    Closeable source = (RandomAccessSource) this.payload;
                    int requestCode = MediaPlayerActivity.requestCode;
                    T2.i.e("this$0", (MediaPlayerActivity) this.owner);
                    try {
                        source.close();
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    return;
                }
                case 11: {
                    // Builds the playlist for the target, falling back to media files beside it.
                    int requestCode = MediaPlayerActivity.requestCode;
                    Iterable siblings = kotlin.collections.EmptyList.INSTANCE;
                    Activity activity = (MediaPlayerActivity) this.owner;
                    T2.i.e("this$0", activity);
                    XFile target = (XFile) this.payload;
                    T2.i.e("$target", target);
                    try {
                        FileSystem fileSystem = FileSourceFactory.fileSystemOf(target);
                        Object fetched;
                        try {
                            NavigableFileSystem navigable = fileSystem instanceof NavigableFileSystem ? (NavigableFileSystem) fileSystem : null;
                            if (navigable != null) {
                                // Any NavigableFileSystem is cast to PlaylistFileSystem here, and
                                // a failure falls back to the empty sibling list.
                                fetched = ((PlaylistFileSystem) navigable).playlistFor(target);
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
                        String baseName = b3.j_2.n1(name, '.', name).toLowerCase(Locale.ROOT);
                        T2.i.d("toLowerCase(...)", baseName);
                        // Media files beside the target are listed only when no playlist was
                        // found.
                        if (playlist.isEmpty()) {
                            String scheme = target.scheme;
                            String parentPath = target.getParentPath();
                            // The parent folder is listed through an XFile built with the target's
                            // scheme and parent path, marked as a directory.
                            Iterable children = fileSystem.listFiles(new XFile(scheme, parentPath, true, 0L, 0L, false, false, null, false,
                                    null, null, null, null, 8184));
                            ArrayList media = new ArrayList<>();
                            for (Object child : children) {
                                XFile file = (XFile) child;
                                if (!file.isDir) {
                                    Set extensions = MediaExtensions.EXTENSIONS;
                                    String extension = b3.j_2.j1(file.getName(), '.', "").toLowerCase(Locale.ROOT);
                                    T2.i.d("toLowerCase(...)", extension);
                                    if (extensions.contains(extension)) {
                                        media.add(child);
                                    }
                                }
                            }
                            siblings = F2.j_2.r1(media, new A2.V_2(7, baseName));
                        }
                        ArrayList allMedia = F2.j_2.l1(playlist, siblings);
                        XFile start = (XFile) F2.j_2.d1(playlist);
                        // The start is taken from the playlist first, and otherwise from the first
                        // sibling whose lower-cased base name matches the target's.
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
                        activity.runOnUiThread(new DeferredTask(2, allMedia, activity, target, start));
                    } catch (Throwable th) {
                        // Failures are swallowed, and nothing is posted to the UI thread.
                        T3.d_2.t(th);
                    }
                    return;
                }
                case 12: {
                    // Reacts to connectivity changes while playback is active.
                    MediaPlayerActivity activity = (MediaPlayerActivity) this.owner;
                    T2.i.e("this$0", activity);
                    kotlin.jvm.internal.Ref.BooleanRef wasOnline = (kotlin.jvm.internal.Ref.BooleanRef) this.payload;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        boolean hasNetwork = activity.hasNetwork();
                        // reconnected is true only for an offline-to-online transition. wasOnline
                        // is updated even when the activity is not resumed, so a reconnect that
                        // happens while paused triggers no retry later.
                        boolean reconnected = !wasOnline.element && hasNetwork;
                        wasOnline.element = hasNetwork;
                        if (activity.isResumed && activity.isStarted) {
                            if (!hasNetwork) {
                                // Any pending retry is removed before the error is shown, so a
                                // queued retry cannot run while the network is down.
                                activity.handler.removeCallbacks(activity.retryRunnable);
                                activity.showNetworkError();
                            } else if (reconnected) {
                                activity.retryPlayback();
                            }
                        }
                    }
                    return;
                }
                case 13: {
                    int artworkSize = MusicPlayerActivity.requestCode;
                    MusicPlayerActivity activity = (MusicPlayerActivity) this.owner;
                    T2.i.e("this$0", activity);
                    Bitmap src = (Bitmap) this.payload;
                    T2.i.e("$src", src);
                    if (!activity.isFinishing()) {
                        activity.setArtwork(src);
                    }
                    return;
                }
                case 14: {
                    Context context = (Context) this.owner;
                    T2.i.e("$ctx", context);
                    XFile target = (XFile) this.payload;
                    Object found;
                    try {
                        found = OpenWithHelper.candidates(context, target);
                    } catch (Throwable th) {
                        found = T3.d_2.t(th);
                    }
                    kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
                    // A failed lookup yields an empty candidate list, still posted to the main
                    // looper.
                    List list = (List) (found instanceof kotlin.Result.Failure ? empty : found);
                    Looper mainLooper = Looper.getMainLooper();
                    new Handler(mainLooper).post(new ResultRunnable(list, context, target, 12));
                    return;
                }
                case 15: {
                    // Applies a new browser state and scrolls to any pending target row.
                    BrowserFragment host = (BrowserFragment) this.owner;
                    T2.i.e("this$0", host);
                    BrowserState state = (BrowserState) this.payload;
                    T2.i.e("$s", state);
                    BrowserBinding binding = host.binding;
                    if (binding != null) {
                        // The pending selection is applied once and then reset, so later state
                        // updates do not reapply it.
                        if (!((Collection) host.pendingResult).isEmpty()) {
                            PaneAdapter fileAdapter = host.adapter;
                            if (fileAdapter == null) {
                                T2.i.h("adapter");
                                throw null;
                            }
                            fileAdapter.replaceSelection((List) host.pendingResult);
                            host.pendingResult = kotlin.collections.EmptyList.INSTANCE;
                        }
                        RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
                        recyclerView.invalidate();
                        String query = host.queryText;
                        int scrollTarget = -1;
                        List rows = state.rows;
                        if (query != null) {
                            Iterator iterator = rows.iterator();
                            int index = 0;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    index = -1;
                                    break;
                                }
                                TreeItem item = (TreeItem) iterator.next();
                                if (item instanceof FolderNode && ((FolderNode) item).owner.equals(query)) {
                                    break;
                                }
                                index++;
                            }
                            if (index >= 0) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                                if (linearLayoutManager != null) {
                                    // The second argument is a quarter of the list height, for
                                    // example 200 for an 800 px list.
                                    linearLayoutManager.scrollToPositionWithOffset(index, recyclerView.getHeight() / 4);
                                }
                                // The query is consumed only when a matching FolderNode row is
                                // found.
                                host.queryText = null;
                            } else {
                                // A row for the query that is still loading keeps the query pending.
                                boolean clear = true;
                                if (!rows.isEmpty()) {
                                    boolean hasKey = false;
                                    for (Object row : rows) {
                                        if (T2.i.a(((TreeItem) row).getKey(), query)) {
                                            hasKey = true;
                                            break;
                                        }
                                    }
                                    // When a row carries the query's key, the query stays pending
                                    // unless an ActionNode with id "sqlite_error:" plus the query
                                    // is present. With no rows at all, or no such key, it is
                                    // cleared.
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
                            // awaitingSelection is cleared after one pass even when no selected
                            // InfoNode was found.
                            host.awaitingSelection = false;
                        }
                        if (host.awaitingLockPath) {
                            // focusKey is tried before fallbackKey, and the first key that matches
                            // a row wins.
                            Iterator keys = F2.h_2.T(new String[]{state.focusKey, state.fallbackKey}).iterator();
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
                            if (scrollTarget >= 0) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                if (layoutManager instanceof LinearLayoutManager) {
                                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(scrollTarget, recyclerView.getHeight() / 4);
                                }
                            }
                            // The lock-path wait stays on while the state is still loading, so a
                            // later update can still scroll to a row that arrives late.
                            if (!state.loading) {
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
                    if (host.binding != null) {
                        ViewParent parent = line.getParent();
                        BrowserBinding binding = host.binding;
                        T2.i.b(binding);
                        // The view is used only while it is still a child of the container, since
                        // it may have been removed in the meantime.
                        if (parent == (LinearLayout) binding.container) {
                            line.requestRectangleOnScreen(new Rect(0, 0, line.getWidth(), line.getHeight()), true);
                        }
                    }
                    return;
                }
                case 17: {
                    PageLayout pageLayout = (PageLayout) this.payload;
                    kotlin.jvm.internal.Lambda action = (kotlin.jvm.internal.Lambda) this.owner;
                    T2.i.e("$this_runCatching", pageLayout);
                    // The action is skipped once the page layout is closed, and anything it throws
                    // is swallowed.
                    if (!pageLayout.closed) {
                        try {
                            ((kotlin.jvm.functions.Function0) action).invoke();
                        } catch (Throwable th) {
                            T3.d_2.t(th);
                        }
                    }
                    return;
                }
                case 18: {
                    PlaybackTracker tracker = (PlaybackTracker) this.owner;
                    T2.i.e("this$0", tracker);
                    Throwable e = (Throwable) this.payload;
                    T2.i.e("$e", e);
                    String message = e.getMessage();
                    Object[] args = {message != null ? message : ""};
                    Context context = (Context) tracker.context;
                    // Duration 0 is Toast.LENGTH_SHORT. A null message is shown as an empty
                    // string.
                    Toast.makeText(context, context.getString(2131624328, args), 0).show();
                    return;
                }
                case 19: {
                    SessionResources sessionResources = (SessionResources) this.payload;
                    T2.i.e("this$0", (SessionWrapper) this.owner);
                    try {
                        sessionResources.close();
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    return;
                }
                case 20: {
                    View view = (WebView) this.owner;
                    T2.i.e("$view", view);
                    kotlin.Pair position = (kotlin.Pair) this.payload;
                    T2.i.e("$position", position);
                    view.scrollTo(((Number) position.getFirst()).intValue(), ((Number) position.getSecond()).intValue());
                    return;
                }
                case 21: {
                    String key = (String) this.owner;
                    // The in-flight mark is dropped before waiters are served, so a new request
                    // for the key can start again. With a null bitmap, the waiters are dropped
                    // without any update.
                    ThumbnailCache.inFlight.remove(key);
                    Iterable waiters = (List) ThumbnailCache.waiters.remove(key);
                    if (waiters != null) {
                        Bitmap bitmap = (Bitmap) this.payload;
                        if (bitmap != null) {
                            for (ImageView imageView : (Iterable<ImageView>) waiters) {
                                // Only views whose tag still equals the key receive the bitmap,
                                // which skips views recycled for another key.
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
                    runTransfer();
                    return;
                case 23: {
                    TransferManager transferManager = TransferManager.INSTANCE;
                    NavigationEvent session = (NavigationEvent) this.owner;
                    D.m_2 change = (D.m_2) this.payload;
                    T2.i.e("$s", session);
                    T2.i.e("$c", change);
                    TransferObserver observer = TransferManager.progressObserver;
                    // Updates are dropped while no progress observer is set.
                    if (observer != null) {
                        observer.onUpdate(session, change);
                    }
                    return;
                }
                case 24: {
                    WebsiteSite site = (WebsiteSite) this.payload;
                    T2.i.e("$site", site);
                    Handler handler = WebsiteIcons.handler;
                    Context context = (Context) this.owner;
                    T2.i.b(context);
                    File file = WebsiteIcons.cacheFile(context, site);
                    // AtomicFile.delete removes both the base file and its backup.
                    new AtomicFile(file).delete();
                    return;
                }
                case 25:
                    Y.i.a_3 = (AudioManager) ((Context) this.owner).getSystemService("audio");
                    ((Consumer) this.payload).c();
                    return;
                case 26: {
                    a0.c_2 chain = (a0.c_2) this.owner;
                    Object previous = chain.f;
                    // The chain's state is advanced before the looper check. It changes even when
                    // the task is not queued because the looper thread is no longer alive.
                    Object next = chain.f = ((e0.t_2) this.payload).apply(previous);
                    a0.b_2 task = new a0.b_2(chain, next, 1);
                    HandlerWrapper queue = (HandlerWrapper) chain.c;
                    // The task is queued only while the queue's looper thread is alive.
                    if (queue.a.getLooper().getThread().isAlive()) {
                        queue.d(task);
                    }
                    return;
                }
                case 27: {
                    a0.r_2 observer = (a0.r_2) this.owner;
                    observer.getClass();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    EventReceiver receiver = new EventReceiver(1, observer);
                    ((Context) this.payload).registerReceiver(receiver, filter);
                    return;
                }
                case 28: {
                    // Maps the active network to a network type for the observer.
                    a0.r_2 observer = (a0.r_2) ((EventReceiver) this.owner).target;
                    observer.getClass();
                    Context context = (Context) this.payload;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    int networkType = 0;
                    detect: {
                        if (connectivityManager == null) {
                            break detect;
                        }
                        NetworkInfo info;
                        try {
                            // A SecurityException while reading the active network leaves the type
                            // at 0.
                            info = connectivityManager.getActiveNetworkInfo();
                        } catch (SecurityException e) {
                            break detect;
                        }
                        if (info == null || !info.isConnected()) {
                            networkType = 1;
                            break detect;
                        }
                        // Types 1, 6 and 9 are ConnectivityManager TYPE_WIFI, TYPE_WIMAX and
                        // TYPE_ETHERNET. Types 0, 4 and 5 are the mobile types and are refined by
                        // their subtype.
                        int type = info.getType();
                        if (type == 1) {
                            networkType = 2;
                            break detect;
                        }
                        if (type == 6) {
                            networkType = 5;
                            break detect;
                        }
                        if (type == 9) {
                            networkType = 7;
                            break detect;
                        }
                        if (type != 0 && type != 4 && type != 5) {
                            networkType = 8;
                            break detect;
                        }
                        switch (info.getSubtype()) {
                            case 1:
                            case 2:
                                networkType = 3;
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 14:
                            case 15:
                            case 17:
                                networkType = 4;
                                break;
                            // Subtype 13 (LTE) maps to the same code as WiMAX. Subtype 18 (IWLAN)
                            // maps to the same code as Wi-Fi.
                            case 13:
                                networkType = 5;
                                break;
                            case 18:
                                networkType = 2;
                                break;
                            case 20:
                                // Subtype 20 (NR) is mapped only on API 29 and later. Below that
                                // the type stays 0.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    networkType = 9;
                                }
                                break;
                            default:
                                networkType = 6;
                                break;
                        }
                    }
                    // On API 31 and later, code 5 is not passed to observer.c here. A
                    // TelephonyCallback is registered and then unregistered at once instead. Only
                    // a RuntimeException from that reports 5 directly.
                    if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                        try {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            telephonyManager.getClass();
                            a0.p_2 callback = new a0.p_2(observer);
                            telephonyManager.registerTelephonyCallback(observer.a, callback);
                            telephonyManager.unregisterTelephonyCallback(callback);
                        } catch (RuntimeException e) {
                            observer.c(5);
                        }
                    } else {
                        observer.c(networkType);
                    }
                    return;
                }
                default:
                    ((androidx.media3.exoplayer.video.e) ((X4.l_2) this.owner).Z).h.a((X.c0_2) this.payload);
                    return;
            }
        } catch (Throwable th) {
            // Whatever a case throws, checked or not, leaves run as the same throwable, unwrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions from run() without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is and
        // this method never returns normally.
        throw (T) thrown;
    }
}
