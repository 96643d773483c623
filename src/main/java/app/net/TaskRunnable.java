/*
 * Runs one of many small deferred actions, chosen by the integer kind stored with a target object
 * and a payload, so one Runnable class can be posted to executors, handlers or the UI thread for
 * all of them. The actions include a UDP discovery responder and a TCP accept loop; the accept
 * loop hands each accepted socket back to this class as a kind 2 task. Others cover UI updates
 * such as toasts, scrolling and artwork, background reads for media info and subtitles, a whole
 * foreground file-transfer session, and media playback and network-type callbacks. All three
 * fields are final and set only by the constructors, so an instance does the same work each time
 * it runs. Any throwable escaping a case is rethrown as it is, without being wrapped.
 */
package app.net;

import app.dialogs.FileActions;
import app.dialogs.ReceiverDispatcher;
import app.dialogs.SubtitleFinder;
import app.tasks.ActivityHolder;
import app.tasks.DialogBinding;
import app.platform.NotificationHelper;
import app.input.CallbackAdapter;
import app.ui.binding.Binding;
import app.media.AlbumArt;
import app.ui.BrowserState;
import app.media.CachedPage;
import app.media.CancellableTask;
import app.media.CompositeActionFunction;
import app.media.DestinationItems;
import app.ui.BrowserFragment;
import app.media.HexViewer;
import app.media.InitTask;
import app.media.MediaInfoParser;
import app.media.MediaTask;
import app.media.PagedFileReader;
import app.media.PathSelection;
import app.media.PdfPageThumbnailRenderer;
import app.media.ResultSource;
import app.media.SessionDismissRunnable;
import app.media.SessionListSource;
import app.media.TerminalTab;
import app.media.TransferManager;
import app.media.TransferProgressListener;
import app.media.TransferSource;
import app.media.TransferState;
import app.media.TreeNode;
import app.fs2.XFile;
import app.fs2.FileSourceFactory;
import app.xfile.FileTransfer;
import app.xfile.TransferPlan;
import app.fs2.RandomAccessSource;
import app.ftp.SessionHandle;
import app.media.DuplicateQuestion;
import archive.ArchiveBuilder;
import archive.CancelledException;
import a0.G_2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.DiffActivity;
import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.TransferService;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.activity.OnBackPressedDispatcher;

/**
 * Each instance pairs a kind code with two untyped references. run() casts target and payload to
 * the types that kind expects, so passing the wrong types for a kind fails with a
 * ClassCastException when the task runs, not when it is built.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 14 and 16 to 28 have their own cases, kind 6 does
     * nothing, and every other value goes to the default branch, which expects a
     * ProfileInstallerInitializer target and a Context payload.
     */
    public final int kind;
    /**
     * The object the action works on, such as an activity, server, service or view; its expected
     * type depends on kind.
     */
    public final Object target;
    /**
     * Second argument for the action, such as a socket, file, bitmap, state object or callback;
     * kind 17 is the only case that checks it for null.
     */
    public final Object payload;

    /**
     * Fixed to kind 13. The callback is cast back to kotlin.jvm.functions.Function0 when run.
     */
    public TaskRunnable(PdfPageThumbnailRenderer pdfRenderer, kotlin.jvm.functions.Function0 callback) {
        kind = 13;
        target = pdfRenderer;
        payload = callback;
    }

    /**
     * Runs the branch for kind on the calling thread. The surrounding try catches every Throwable
     * and passes it to sneakyThrow, so I/O exceptions from the cases leave run() without being
     * declared or wrapped.
     */
    @Override
    public final void run() {
        try {
            // Defaults used only by kind 23. networkType stays 7 when a connected non-mobile
            // network has type 9. fallbackType is the result when no network info can be read, or
            // when the mobile subtype is 20.
            int networkType = 7;
            int fallbackType = 0;

            switch (kind) {
                case 0: {
                    // Discovery responder. It loops while share.running is true and answers each
                    // allowed UDP probe with a JSON description of the share, sent back to the
                    // probing address.
                    DiscoveryServer share = (DiscoveryServer) target;
                    DatagramSocket socket = (DatagramSocket) payload;
                    l2.h_2.e("this$0", share);
                    // One 512-byte buffer is reused for every packet. receive truncates a longer
                    // datagram to 512 bytes, and getOffset/getLength below limit decoding to the
                    // bytes actually received.
                    byte[] buffer = new byte[512];
                    while (share.running) {
                        DatagramPacket packet = new DatagramPacket(buffer, 512);
                        try {
                            socket.receive(packet);
                        } catch (SocketTimeoutException e) {
                            // idle, just keep listening
                            continue;
                        } catch (Exception e) {
                            // Other receive errors end the thread only once running has been
                            // cleared, which is how stopping the share ends this loop. While
                            // running is still true, the error is ignored and the next receive is
                            // tried.
                            if (share.running) {
                                continue;
                            }
                            return;
                        }
                        // Packets from addresses that SortSelectionHandler rejects are dropped
                        // without a reply.
                        if (SortSelectionHandler.isAllowed(packet.getAddress())) {
                            byte[] data = packet.getData();
                            l2.h_2.d("getData(...)", data);
                            int offset = packet.getOffset();
                            int length = packet.getLength();
                            Charset charset = kotlin.text.Charsets.UTF_8;
                            // The datagram is decoded as UTF-8 and processed before the check
                            // against TWIG-DISCOVER?; only packets that pass the check get a
                            // reply.
                            if (t2.r_2.D0(t2.j_2.o1(new String(data, offset, length, charset)).toString(),
                                    "TWIG-DISCOVER?", false)) {
                                JSONObject reply = new JSONObject();
                                reply.put("magic", "twig-share");
                                ServerConfig config = share.config;
                                String name = config.deviceName;
                                // An empty configured device name falls back to Build.MODEL, and
                                // to Android if the model is null.
                                if (name.length() == 0) {
                                    name = Build.MODEL;
                                    if (name == null) {
                                        name = "Android";
                                    }
                                }
                                reply.put("name", name);
                                reply.put("port", config.port);
                                reply.put("ro", config.readOnly);
                                // auth only reports whether a password is configured; the password
                                // string itself is not put into this reply.
                                reply.put("auth", config.password.length() > 0);
                                reply.put("scope", share.scope);
                                String text = reply.toString();
                                l2.h_2.d("toString(...)", text);
                                byte[] bytes = text.getBytes(charset);
                                l2.h_2.d("getBytes(...)", bytes);
                                // The reply goes to the sender's address and port. A failing send
                                // is caught inside the loop, so one bad peer does not stop the
                                // responder.
                                try {
                                    int replyLength = bytes.length;
                                    InetAddress address = packet.getAddress();
                                    int port = packet.getPort();
                                    socket.send(new DatagramPacket(bytes, replyLength, address, port));
                                } catch (Throwable throwable) {
                                    l3.d_2.E(throwable);
                                }
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    // Accept loop of the file server. It runs while server.running is true and
                    // hands each admitted client to server.executor as a kind 2 task built with
                    // this same class.
                    FileServer server = (FileServer) target;
                    ServerSocket serverSocket = (ServerSocket) payload;
                    l2.h_2.e("this$0", server);
                    while (server.running) {
                        Socket client;
                        try {
                            client = serverSocket.accept();
                        } catch (IOException shutdown) {
                            if (server.running) {
                                continue;
                            }
                            return;
                        }
                        // at most 48 clients are served at once
                        if (!SortSelectionHandler.isAllowed(client.getInetAddress()) || server.activeConnections.get() >= 48) {
                            // A rejected client, from a disallowed address or arriving while 48
                            // are already active, is closed at once without being served.
                            try {
                                client.close();
                            } catch (Throwable throwable) {
                                l3.d_2.E(throwable);
                            }
                        } else {
                            // The counter is raised before the handoff, so the limit check on the
                            // very next accept already counts this client. The kind 2 task lowers
                            // it again when the client is done.
                            server.activeConnections.incrementAndGet();
                            Object st;
                            try {
                                server.executor.execute(new TaskRunnable(server, 2, client));
                                st = W1.i.a;
                            } catch (Throwable th) {
                                st = l3.d_2.E(th);
                            }
                            // A non-null value here means execute threw and the task will never
                            // run. This loop then undoes the increment and closes the socket
                            // itself; otherwise the kind 2 task owns both.
                            if (W1.e_2.a(st) != null) {
                                server.activeConnections.decrementAndGet();
                                try {
                                    client.close();
                                } catch (Throwable throwable) {
                                    l3.d_2.E(throwable);
                                }
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    // Serves one accepted client on an executor thread.
                    Socket socket = (Socket) payload;
                    FileServer server = (FileServer) target;
                    l2.h_2.e("$this_runCatching", server);
                    AtomicInteger counter = server.activeConnections;
                    try {
                        server.handleClient(socket);
                    } finally {
                        // Runs whether handleClient returns or throws. The connection slot is
                        // released and the socket closed, so activeConnections drops back for
                        // every client that reached this task.
                        counter.decrementAndGet();
                        try {
                            socket.close();
                        } catch (Throwable throwable) {
                            l3.d_2.E(throwable);
                        }
                    }
                    break;
                }
                case 3: {
                    Context ctx = (Context) target;
                    l2.h_2.e("$ctx", ctx);
                    String msg = (String) payload;
                    l2.h_2.e("$msg", msg);
                    // Shows msg as a long toast, since duration 1 is Toast.LENGTH_LONG. The thread
                    // running this needs a Looper, normally the main thread.
                    Toast.makeText(ctx, msg, 1).show();
                    break;
                }
                case 4: {
                    DiffActivity host = (DiffActivity) target;
                    // Delegates to the activity's bindList with the RecyclerView from payload;
                    // this kind does nothing else.
                    host.bindList((RecyclerView) payload);
                    break;
                }
                case 5: {
                    l2.h_2.e("this$0", (HexViewer) target);
                    PagedFileReader reader = (PagedFileReader) payload;
                    l2.h_2.e("$s", reader);
                    try {
                        // Closes the viewer's paged reader. A close failure is caught here, so it
                        // cannot escape run().
                        reader.close();
                    } catch (Throwable throwable) {
                        l3.d_2.E(throwable);
                    }
                    break;
                }
                case 6: {
                    // Kind 6 has no action, and running it returns at once.
                    break;
                }
                case 7: {
                    int i3 = MediaPlayerActivity.DEFAULT_INDEX;
                    MediaPlayerActivity player = (MediaPlayerActivity) target;
                    l2.h_2.e("this$0", player);
                    ResultSource resultSource = (ResultSource) payload;
                    l2.h_2.e("$r", resultSource);
                    Object st;
                    try {
                        // The fetch runs on the calling thread; only its result is moved to the UI
                        // thread, through runOnUiThread below.
                        st = resultSource.fetchResumePosition();
                    } catch (Throwable th) {
                        st = l3.d_2.E(th);
                    }
                    Throwable throwable = W1.e_2.a(st);
                    if (throwable != null) {
                        Log.w("twig", "playback: resume position fetch failed: " + throwable.getMessage());
                        // -1 replaces the position when the fetch throws, after a warning is
                        // logged, so MediaTask always receives a number.
                        st = Long.valueOf(-1L);
                    }
                    player.runOnUiThread(new MediaTask(0, ((Number) st).longValue(), player));
                    break;
                }
                case 8: {
                    RandomAccessSource source = (RandomAccessSource) payload;
                    int i4 = MediaPlayerActivity.DEFAULT_INDEX;
                    l2.h_2.e("this$0", (MediaPlayerActivity) target);
                    try {
                        // Closes the random-access source. Close errors are caught here rather
                        // than escaping run().
                        source.close();
                    } catch (Throwable throwable) {
                        l3.d_2.E(throwable);
                    }
                    break;
                }
                case 9: {
                    int i5 = MediaPlayerActivity.DEFAULT_INDEX;
                    MediaPlayerActivity player = (MediaPlayerActivity) target;
                    l2.h_2.e("this$0", player);
                    XFile file = (XFile) payload;
                    l2.h_2.e("$f", file);
                    try {
                        // Files larger than 4194304 bytes (4 × 1024 × 1024) are skipped without
                        // opening a stream.
                        if (file.size > 4194304L) {
                            return;
                        }
                        XFile current = player.file;
                        // A null player.file ends in throw null. Whatever is thrown is taken by
                        // this case's outer catch, so nothing is read and nothing is posted.
                        if (current == null) {
                            l2.h_2.h("file");
                            throw null;
                        }
                        // The stream is opened through the file system of the player's current
                        // file, not one looked up from the file argument.
                        InputStream input = FileSourceFactory.fileSystemOf(current).openInputStream(file);
                        byte[] bytes;
                        try {
                            // Reads at most 1048576 bytes (1 MiB). On failure, the stream and the
                            // error are handed to g6.g_2.l before rethrowing; on success, the
                            // stream and null are handed to it after the read.
                            bytes = FileActions.readAllBytes(input, 1048576);
                        } catch (Throwable _t) {
                            g6.g_2.l(input, _t);
                            throw _t;
                        }
                        g6.g_2.l(input, null);
                        Collection entries = MediaInfoParser.parse(bytes);
                        // A UI update is posted only when parsing produced at least one entry.
                        if (!entries.isEmpty()) {
                            player.runOnUiThread(new app.dialogs.TaskRunnable(player, entries, file, 7));
                        }
                    } catch (Throwable throwable) {
                        l3.d_2.E(throwable);
                    }
                    break;
                }
                case 10: {
                    MusicPlayerActivity player = (MusicPlayerActivity) target;
                    l2.h_2.e("this$0", player);
                    Bitmap art = (Bitmap) payload;
                    l2.h_2.e("$src", art);
                    // The artwork is skipped when the activity is already finishing.
                    if (!player.isFinishing()) {
                        player.showArtwork(art);
                    }
                    break;
                }
                case 11: {
                    Context ctx = (Context) target;
                    l2.h_2.e("$ctx", ctx);
                    XFile video = (XFile) payload;
                    Object result;
                    try {
                        // findSubtitles runs on the calling thread. A result that is a
                        // kotlin.Result.Failure is replaced by an empty list, so the main-thread
                        // task always receives a list.
                        result = SubtitleFinder.findSubtitles(ctx, video);
                    } catch (Throwable th) {
                        result = l3.d_2.E(th);
                    }
                    List subtitles;
                    if (result instanceof kotlin.Result.Failure) {
                        subtitles = kotlin.collections.EmptyList.INSTANCE;
                    } else {
                        subtitles = (List) result;
                    }
                    Looper mainLooper = Looper.getMainLooper();
                    // Delivery happens through a new Handler on the main looper, so the caller
                    // need not be on the UI thread.
                    new Handler(mainLooper).post(new app.dialogs.TaskRunnable(subtitles, ctx, video, 11));
                    break;
                }
                case 12: {
                    BrowserFragment fragment = (BrowserFragment) target;
                    l2.h_2.e("this$0", fragment);
                    BrowserState state = (BrowserState) payload;
                    l2.h_2.e("$s", state);
                    app.databinding.PaneListBinding binding = fragment.binding;
                    // With a null binding, the whole update, including the scroll, is skipped.
                    if (binding != null) {
                        RecyclerView list = (RecyclerView) binding.recyclerView;
                        list.invalidate();
                        // scrollPending gates the jump: the list scrolls to a node only while this
                        // flag is set.
                        if (fragment.scrollPending) {
                            // Candidate keys come from selectedKey and currentKey and are tried in
                            // the order this list holds them. The first key that matches a node
                            // decides the scroll target.
                            List<String> targets = X1.g_2.j0(new String[]{state.selectedKey, state.currentKey});
                            int idx = -1;
                            for (String key : targets) {
                                int i3 = 0;
                                // Linear search through state.nodes for the first node whose key
                                // comparison succeeds. i3 ends as that node's index, or -1 when
                                // none match; for example, nodes keyed a, b, c and key c give 2.
                                Iterator<?> it = state.nodes.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        if (l2.h_2.a(((TreeNode) it.next()).getKey(), key)) {
                                            break;
                                        }
                                        i3++;
                                    } else {
                                        i3 = -1;
                                        break;
                                    }
                                }
                                Integer found = i3;
                                if (!(i3 >= 0)) {
                                    found = null;
                                }
                                if (found != null) {
                                    idx = found;
                                    break;
                                }
                            }
                            // When no key matched, idx stays -1 and the list is left where it is.
                            if (idx >= 0) {
                                RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
                                if (!(layoutManager instanceof LinearLayoutManager)) {
                                    layoutManager = null;
                                }
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                if (linearLayoutManager != null) {
                                    // Places the found row a quarter of the list height below the
                                    // top; an 800-pixel-high list gives an offset of 200. A layout
                                    // manager that is not a LinearLayoutManager means no scroll.
                                    linearLayoutManager.scrollToPositionWithOffset(idx, list.getHeight() / 4);
                                }
                            }
                            // Unless keepScrolling is set, the flag is cleared, so later updates
                            // leave the scroll position alone.
                            if (!state.keepScrolling) {
                                fragment.scrollPending = false;
                            }
                        }
                    }
                    break;
                }
                case 13: {
                    PdfPageThumbnailRenderer renderer = (PdfPageThumbnailRenderer) target;
                    kotlin.jvm.internal.Lambda callback = (kotlin.jvm.internal.Lambda) payload;
                    l2.h_2.e("$this_runCatching", renderer);
                    // The callback is skipped once the renderer is closed. A throwable from it is
                    // caught, so it cannot escape run().
                    if (!renderer.closed) {
                        try {
                            ((kotlin.jvm.functions.Function0) callback).invoke();
                        } catch (Throwable z) {
                            l3.d_2.E(z);
                        }
                    }
                    break;
                }
                case 14: {
                    ResultSource toaster = (ResultSource) target;
                    l2.h_2.e("this$0", toaster);
                    Throwable err = (Throwable) payload;
                    l2.h_2.e("$e", err);
                    // A null exception message becomes an empty string before it is formatted into
                    // the string resource. The toast uses the short duration 0.
                    String message = err.getMessage();
                    Object[] args = new Object[1];
                    if (message == null) {
                        message = "";
                    }
                    args[0] = message;
                    Context ctx = (Context) toaster.context;
                    Toast.makeText(ctx, ctx.getString(2131624248, args), 0).show();
                    break;
                }
                case 16: {
                    View view = (WebView) target;
                    l2.h_2.e("$view", view);
                    kotlin.Pair position = (kotlin.Pair) payload;
                    l2.h_2.e("$position", position);
                    // Scrolls the WebView to x from the pair's first value and y from its second;
                    // both must be Numbers.
                    view.scrollTo(((Number) position.getFirst()).intValue(), ((Number) position.getSecond()).intValue());
                    break;
                }
                case 17: {
                    String packageName = (String) target;
                    // Clears the in-flight marker for this key and takes the waiting views out of
                    // the map in one step, so each waiter list is served at most once.
                    AlbumArt.pending.remove(packageName);
                    List<ImageView> views = (List) AlbumArt.waiters.remove(packageName);
                    if (views != null) {
                        Bitmap bm = (Bitmap) payload;
                        // A null bitmap leaves the removed waiters without an image.
                        if (bm != null) {
                            for (ImageView view2 : views) {
                                // A view is updated only while its tag still matches the key, so
                                // views whose tag has changed since they started waiting are left
                                // alone.
                                if (l2.h_2.a(view2.getTag(), packageName)) {
                                    AlbumArt art2 = AlbumArt.INSTANCE;
                                    AlbumArt.applyBitmap(view2, bm, packageName);
                                }
                            }
                        }
                    }
                    break;
                }
                case 18: {
                    // Runs a whole transfer session on the calling thread. Afterwards it records
                    // the outcome, posts a dismiss runnable, leaves the foreground, may post a
                    // completion notification and stops the service.
                    TransferService service = (TransferService) target;
                    TransferState state = (TransferState) payload;
                    int i7 = TransferService.DEFAULT_VALUE;
                    l2.h_2.e("$session", state);
                    TransferManager tm = TransferManager.INSTANCE;
                    CompositeActionFunction compositeActionFunction = new CompositeActionFunction(service, 15, state);
                    Object st = W1.i.a;
                    state.finishAction = compositeActionFunction;
                    TransferProgressListener callback2 = new TransferProgressListener(state);
                    Object st2;
                    try {
                        TransferPlan plan = state.plan;
                        // Without a precomputed plan, every source item is walked with
                        // countEntries to total files, directories and bytes. If counting throws,
                        // the result is a Failure and an empty plan of 0 files, 0 directories and
                        // 0 bytes is used instead.
                        if (plan == null) {
                            Object st3;
                            try {
                                Iterable items2 = state.source.items();
                                l2.h_2.e("items", items2);
                                Iterator it = items2.iterator();
                                kotlin.jvm.internal.Ref.LongRef bytes = new kotlin.jvm.internal.Ref.LongRef();
                                kotlin.jvm.internal.Ref.IntRef files = new kotlin.jvm.internal.Ref.IntRef();
                                kotlin.jvm.internal.Ref.IntRef dirs = new kotlin.jvm.internal.Ref.IntRef();
                                while (it.hasNext()) {
                                    XFile file2 = (XFile) it.next();
                                    FileTransfer.countEntries(dirs, files, bytes, file2);
                                }
                                st3 = new TransferPlan(files.element, dirs.element, bytes.element);
                            } catch (Throwable th) {
                                st3 = l3.d_2.E(th);
                            }
                            plan = (TransferPlan) (st3 instanceof kotlin.Result.Failure ? null : st3);
                            if (plan == null) {
                                plan = new TransferPlan(0, 0, 0L);
                            }
                        }
                        // The totals are copied onto the state before TransferManager.begin, so
                        // they are in place when the session is registered.
                        state.plan = plan;
                        state.totalBytes = plan.byteCount;
                        state.totalDirs = plan.dirCount;
                        TransferManager.begin(state);
                        TransferSource _src = state.source;
                        // One branch runs, chosen by the runtime type of the source. A source of
                        // any other type transfers nothing, yet its outcome is stored the same way
                        // as a finished transfer.
                        if (_src instanceof DestinationItems) {
                            DestinationItems destinationItems = (DestinationItems) _src;
                            // Copies or moves the items to a single destination, with the move
                            // flag taken from the source. Progress goes to the listener built
                            // above, and plan.fileCount is passed along.
                            FileTransfer.transferItems(destinationItems.items, destinationItems.destination, destinationItems.move, callback2, new CancellableTask(state, 0), new CancellableTask(state, 3), plan.fileCount);
                        } else if (_src instanceof SessionListSource) {
                            SessionListSource sessionListSource = (SessionListSource) _src;
                            // diskBytes counts one destination group and sessionPosted the groups
                            // already finished. ActivityHolder receives both together with the
                            // plan.
                            kotlin.jvm.internal.Ref.LongRef diskBytes = new kotlin.jvm.internal.Ref.LongRef();
                            kotlin.jvm.internal.Ref.LongRef sessionPosted = new kotlin.jvm.internal.Ref.LongRef();
                            ActivityHolder diskCallback = new ActivityHolder(callback2, diskBytes, sessionPosted, plan);
                            // group the items by their destination, keeping the original order
                            Map<XFile, List<XFile>> bySession = new LinkedHashMap<>();
                            for (Object element : sessionListSource.pairs) {
                                kotlin.Pair pair = (kotlin.Pair) element;
                                XFile destination = (XFile) pair.getSecond();
                                List<XFile> group = bySession.get(destination);
                                if (group == null) {
                                    group = new ArrayList<>();
                                    bySession.put(destination, group);
                                }
                                group.add((XFile) pair.getFirst());
                            }
                            for (Map.Entry<XFile, List<XFile>> entry : bySession.entrySet()) {
                                XFile xfile2 = entry.getKey();
                                List<XFile> _items = entry.getValue();
                                // The cancelled flag is checked only between destination groups.
                                // Once it is set, the remaining groups are skipped, but a group
                                // already in transferItems is not stopped by this check.
                                if (!state.cancelled.get()) {
                                    diskBytes.element = 0L;
                                    // Groups are always copied (move is false). Example: groups
                                    // ending with 100 and then 50 bytes in diskBytes leave
                                    // sessionPosted at 100 after the first and 150 after the
                                    // second.
                                    FileTransfer.transferItems(_items, xfile2, false, diskCallback, new CancellableTask(state, 1), new CancellableTask(state, 3), plan.fileCount);
                                    sessionPosted.element += diskBytes.element;
                                } else {
                                    break;
                                }
                            }
                        } else if (_src instanceof PathSelection) {
                            PathSelection pathSelection = (PathSelection) _src;
                            // Builds one archive from the selected files at the destination, using
                            // the service cache directory and the optional password.
                            ArchiveBuilder.create(pathSelection.files, pathSelection.destination, pathSelection.archiveName, pathSelection.format, callback2, new CancellableTask(state, 2), plan.fileCount, service.getCacheDir(), pathSelection.password);
                            // Sources are deleted only after create returns normally, so an
                            // archive build that throws leaves them in place.
                            if (pathSelection.deleteSources) {
                                for (XFile xfile : pathSelection.files) {
                                    FileSourceFactory.fileSystemOf(xfile).delete(xfile);
                                }
                            }
                        }
                        st2 = st;
                    } catch (Throwable th) {
                        // Any throwable from begin, the transfers, the archive or the deletions is
                        // stored as the session outcome instead of escaping.
                        st2 = l3.d_2.E(th);
                    }
                    state.outcome = new W1.e_2(st2);
                    // active is cleared and the dismiss runnable is posted to the main handler on
                    // every path, whether the session succeeded, failed or was cancelled.
                    TransferManager.active = null;
                    TransferManager.mainHandler.post(new SessionDismissRunnable(state, 1));
                    // Flag 1 is STOP_FOREGROUND_REMOVE, so the ongoing foreground notification is
                    // removed as well.
                    service.stopForeground(1);
                    Notification notification = null;
                    // A completion notification is built only when no listener is attached and the
                    // session was not cancelled. A failure caused by CancelledException also gets
                    // none, because it leaves both isErr true and isFailure false.
                    if (TransferManager.listener == null && !state.cancelled.get()) {
                        W1.e_2 result = state.outcome;
                        if (result != null) {
                            Object _res = result.X;
                            boolean isErr = _res instanceof kotlin.Result.Failure;
                            boolean isFailure = isErr && !(W1.e_2.a(_res) instanceof CancelledException);
                            if (!isErr || isFailure) {
                                Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                                        ? NotificationHelper.newBuilder(service)
                                        : new Notification.Builder(service);
                                // Title and small icon depend on the outcome and the source type.
                                // Failure text is the error message, or an empty string when it
                                // has none; success text is state.summary.
                                builder.setContentTitle(service.getString(isFailure ? 2131624835 : 2131624834));
                                String message;
                                if (isFailure) {
                                    Throwable tFailure = W1.e_2.a(_res);
                                    message = tFailure != null ? tFailure.getMessage() : null;
                                    if (message == null) {
                                        message = "";
                                    }
                                } else {
                                    message = state.summary;
                                }
                                notification = builder.setContentText(message)
                                        .setSmallIcon(state.source instanceof PathSelection ? 2131165292 : 2131165293)
                                        .setAutoCancel(true)
                                        .setContentIntent(service.contentIntent())
                                        .build();
                            }
                        }
                    }
                    if (notification != null) {
                        NotificationManager nm = service.nm;
                        if (nm != null) {
                            // Posting under the fixed id 4302 replaces any earlier notification
                            // this app posted with that id.
                            nm.notify(4302, notification);
                        } else {
                            // A null nm ends in an exception here, so stopSelf below is not
                            // reached on that path.
                            l2.h_2.h("nm");
                            throw null;
                        }
                    }
                    // The service stops itself once the session and its notification are done.
                    service.stopSelf();
                    break;
                }
                case 19: {
                    TransferManager manager = TransferManager.INSTANCE;
                    TransferState state = (TransferState) target;
                    DuplicateQuestion ctrl = (DuplicateQuestion) payload;
                    l2.h_2.e("$s", state);
                    l2.h_2.e("$c", ctrl);
                    Binding binding2 = TransferManager.listener;
                    // Forwards the state and the duplicate question to the attached listener; with
                    // no listener, the event is dropped.
                    if (binding2 != null) {
                        binding2.onUpdate(state, ctrl);
                    }
                    break;
                }
                case 20: {
                    Context ctx = (Context) target;
                    ConditionVariable done = (ConditionVariable) payload;
                    // Stores the platform AudioManager in the static field before opening done, so
                    // a thread waiting on the ConditionVariable sees the field already set.
                    androidx.media3.common.audio.AudioManagerCompat.audioManager = (AudioManager) ctx.getSystemService("audio");
                    done.open();
                    break;
                }
                case 21: {
                    BackgroundThreadStateHandler owner = (BackgroundThreadStateHandler) target;
                    com.google.common.base.Function transform = (com.google.common.base.Function) payload;
                    // Applies transform to the background copy of the state and stores the result,
                    // then posts the new value to the foreground handler. The post is skipped when
                    // the foreground looper's thread has died, so the background copy can then
                    // differ from the foreground one.
                    Object value = owner.backgroundState;
                    Object newValue = transform.apply(value);
                    owner.backgroundState = newValue;
                    Runnable runnable = () -> owner.updateStateInForeground(newValue);
                    HandlerWrapper handler = owner.foregroundHandler;
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(runnable);
                    }
                    break;
                }
                case 22: {
                    NetworkTypeObserver observer = (NetworkTypeObserver) target;
                    observer.getClass();
                    // Registers a receiver for connectivity-change broadcasts on the Context in
                    // payload. The ReceiverDispatcher of kind 1 holds the observer as its owner.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    ReceiverDispatcher receiver = new ReceiverDispatcher(1, observer);
                    ((Context) payload).registerReceiver(receiver, filter);
                    break;
                }
                case 23: {
                    // Classifies the current connection into a network-type code and reports it to
                    // the observer that owns the receiver.
                    NetworkTypeObserver observer = (NetworkTypeObserver) ((ReceiverDispatcher) target).owner;
                    observer.getClass();
                    Context context = (Context) payload;
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                    // Labelled blocks stand in for early returns. break detect keeps the
                    // networkType already set, while leaving noInfo or falling out of the subtype
                    // switch assigns fallbackType.
                    detect:
                    {
                        noInfo:
                        {
                            if (cm != null) {
                                NetworkInfo networkInfo;
                                try {
                                    networkInfo = cm.getActiveNetworkInfo();
                                } catch (SecurityException e7) {
                                    break noInfo;
                                }
                                // No active network, or one that is not connected, gives 1.
                                if (networkInfo == null || !networkInfo.isConnected()) {
                                    networkType = 1;
                                    break detect;
                                }
                                // Type 0 and types 4 and 5 go on to the subtype switch. Type 1
                                // gives 2, type 6 gives 5, type 9 keeps the initial 7, and every
                                // other type gives 8.
                                int _type = networkInfo.getType();
                                if (_type != 0) {
                                    if (_type == 1) {
                                        networkType = 2;
                                        break detect;
                                    }
                                    if (_type != 4 && _type != 5) {
                                        if (_type != 6) {
                                            if (_type != 9) {
                                                networkType = 8;
                                            }
                                            break detect;
                                        }
                                        networkType = 5;
                                        break detect;
                                    }
                                }
                                // mobile connections are classified by their subtype
                                switch (networkInfo.getSubtype()) {
                                    // Subtypes 1 and 2 give 3, the long list below gives 4, 13
                                    // gives 5 and 18 gives 2. Only subtype 20 leaves the switch
                                    // normally.
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break detect;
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
                                        break detect;
                                    case 13:
                                        networkType = 5;
                                        break detect;
                                    case 18:
                                        networkType = 2;
                                        break detect;
                                    case 20:
                                        // Subtype 20 falls through to fallbackType: 9 on API 29
                                        // and later, 0 before.
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            fallbackType = 9;
                                        }
                                        break;
                                    // Any subtype not listed, such as 0, 16 or 19, gives 6.
                                    default:
                                        networkType = 6;
                                        break detect;
                                }
                            }
                        }
                        networkType = fallbackType;
                    }
                    // On API 31 and later a result of 5 is not reported from here. Instead, a
                    // display-info callback is registered on the telephony service with the
                    // observer's background executor and then unregistered; 5 is reported directly
                    // only if that throws a RuntimeException.
                    if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                        try {
                            TelephonyManager telephony = (TelephonyManager) context.getSystemService("phone");
                            telephony.getClass();
                            NetworkTypeObserver.Api31.DisplayInfoCallback callback = new NetworkTypeObserver.Api31.DisplayInfoCallback(observer);
                            telephony.registerTelephonyCallback(observer.backgroundExecutor, callback);
                            telephony.unregisterTelephonyCallback(callback);
                        } catch (RuntimeException e8) {
                            observer.updateNetworkType(5);
                        }
                    } else {
                        observer.updateNetworkType(networkType);
                    }
                    break;
                }
                case 24: {
                    androidx.media3.exoplayer.video.DefaultVideoSink media = (androidx.media3.exoplayer.video.DefaultVideoSink) ((DialogBinding) target).payload;
                    // Forwards the new video size from payload to the listener of the
                    // DefaultVideoSink held by the DialogBinding.
                    media.listener.onVideoSizeChanged((VideoSize) payload);
                    break;
                }
                case 25: {
                    VideoRendererEventListener.EventDispatcher listener = (VideoRendererEventListener.EventDispatcher) target;
                    // Forwards the codec parameters to the player's video listener manager,
                    // reached through the ExoPlayerImpl.ComponentListener behind this dispatcher.
                    // The cast fails if the dispatcher holds any other listener type.
                    listener.getClass();
                    String _tag = G_2.a_3;
                    ((ExoPlayerImpl.ComponentListener) listener.listener).this$0.videoListenerManager.onParametersChanged((androidx.media3.exoplayer.CodecParameters) payload);
                    break;
                }
                case 26: {
                    VideoRendererEventListener.EventDispatcher listener = (VideoRendererEventListener.EventDispatcher) target;
                    listener.getClass();
                    String _tag = G_2.a_3;
                    ExoPlayerImpl player = ((ExoPlayerImpl.ComponentListener) listener.listener).this$0;
                    player.getClass();
                    VideoSize videoSize = (VideoSize) payload;
                    ListenerSet.Event<Player.Listener> event = l -> l.onVideoSizeChanged(videoSize);
                    // Sends the size change to every Player.Listener in the set under event id 25.
                    player.listeners.sendEvent(25, event);
                    break;
                }
                case 27: {
                    VideoRendererEventListener.EventDispatcher listener = (VideoRendererEventListener.EventDispatcher) target;
                    DecoderCounters mediaClock = (DecoderCounters) payload;
                    listener.getClass();
                    synchronized (mediaClock) {
                    }
                    VideoRendererEventListener videoListener = listener.listener;
                    String _tag = G_2.a_3;
                    DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) ((ExoPlayerImpl.ComponentListener) videoListener).this$0.analyticsCollector;
                    // Stamps the event with the currently playing media period, then sends it to
                    // the analytics listeners under id 1020, with the counters wrapped in a
                    // CallbackAdapter of kind 19.
                    AnalyticsListener.EventTime eventTime = collector.generateEventTime(collector.mediaPeriodQueueTracker.playingMediaPeriod);
                    collector.sendEvent(eventTime, 1020, new CallbackAdapter(eventTime, mediaClock, 19));
                    break;
                }
                case 28: {
                    AppCompatActivity host = (AppCompatActivity) target;
                    OnBackPressedDispatcher callback3 = (OnBackPressedDispatcher) payload;
                    // ComponentActivity.addObserverForBackInvoker: on ON_CREATE the dispatcher gets the activity's back-invoked dispatcher.
                    androidx.lifecycle.LifecycleEventObserver observer = (source, event) -> { if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) callback3.setOnBackInvokedDispatcher(host.getOnBackInvokedDispatcher()); };
                    // Adding the observer to the host activity's lifecycle ties the dispatcher
                    // hookup to that activity's ON_CREATE event.
                    host.getLifecycle().addObserver(observer);
                    break;
                }
                default: {
                    ((ProfileInstallerInitializer) target).getClass();
                    Handler handler2;
                    // From API 28 an async handler on the main looper is used, and a plain one
                    // before that; either way, InitTask runs on the main looper.
                    if (Build.VERSION.SDK_INT >= 28) {
                        Looper mainLooper2 = Looper.getMainLooper();
                        handler2 = ProfileInstallerInitializer.Handler28Impl.createAsync(mainLooper2);
                    } else {
                        Looper mainLooper3 = Looper.getMainLooper();
                        handler2 = new Handler(mainLooper3);
                    }
                    // The delay is 5000 ms plus a random 0 to 999 ms, because nextInt(1000)
                    // excludes 1000; for example, a draw of 250 gives 5250 ms.
                    long delayMs = new Random().nextInt(Math.max(1000, 1)) + 5000;
                    handler2.postDelayed(new InitTask((Context) payload, 2), delayMs);
                    break;
                }
            }
        } catch (Throwable th) {
            // sneakyThrow always throws, so the throw keyword here is never reached; it only marks
            // this path as ending.
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds a kind 19 task that passes a duplicate question for a transfer session to the
     * attached listener when run.
     */
    public TaskRunnable(TransferState state, DuplicateQuestion controller) {
        kind = 19;
        TransferManager transferManager = TransferManager.INSTANCE;
        this.target = state;
        this.payload = controller;
    }

    /**
     * General constructor. Nothing checks here that target and payload match the types run()
     * expects for kind.
     */
    public TaskRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Rethrows thrown unchanged. The cast to T is erased and performs no check, which lets a
     * checked exception leave run() without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
