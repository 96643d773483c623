/*
 * Runs one of four jobs chosen by kind, on an owner and a payload whose types depend on that kind.
 * Kind 7 closes a hex viewer's byte source. Kind 13 hands a bitmap to the music player screen
 * unless it is finishing. Kind 14 looks up open-with candidates for a file and posts them to the
 * main looper as a ResultRunnable of kind 12. Kind 23 forwards a transfer change to
 * TransferManager's progress observer, and only this kind has a constructor here. Any throwable
 * that escapes run is rethrown unchanged.
 */
package app.dialog;

import app.databinding.BrowserBinding;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.ItemCounts;
import app.fs2.NavigableFileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.RemoteFileSystem;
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
import app.ui.ActionNode;
import app.ui.BrowserFragment;
import app.ui.BrowserState;
import app.ui.ByteCounter;
import app.ui.ByteSource;
import app.ui.CacheKey;
import app.ui.CachedText;
import app.ui.Count;
import app.ui.CountCallback;
import app.ui.CountRequest;
import app.ui.DeferredTask;
import app.ui.DirectoryCountCache;
import app.ui.DispatchRunnable;
import app.ui.EventReceiver;
import app.ui.PaneAdapter;
import app.ui.FileEntry;
import app.ui.FileEntryMapper;
import app.ui.FileTransferOperation;
import app.ui.FolderNode;
import app.ui.HexViewerAdapter;
import app.ui.InfoNode;
import app.ui.KeepGoingCheck;
import app.ui.MediaExtensions;
import app.ui.NavigationEvent;
import app.ui.PdfPageRenderer;
import app.ui.PairCopyOperation;
import app.ui.PlaybackTracker;
import app.ui.RenamePlanner;
import app.ui.SessionWrapper;
import app.ui.ThumbnailCache;
import app.ui.ThumbnailLoader;
import app.ui.TransferManager;
import app.ui.TransferObserver;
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
 * Kinds of TaskRunnable that nothing in this program creates with app.dialog.TaskRunnable (7: hex
 * viewer source close; 13: music player artwork; 14: open-with candidates; 23: transfer progress of
 * the other version, with its constructor). Moved out of TaskRunnable unchanged.
 */
final class TaskRunnableDetached implements Runnable {
    /**
     * Branch of run; a value other than 7, 13, 14 or 23 does nothing.
     */
    public int kind;
    /**
     * By kind: the hex viewer adapter, the music player activity, the context or the navigation
     * session.
     */
    public Object owner;
    /**
     * By kind: the byte source, the artwork bitmap, the target file or the transfer change.
     */
    public Object payload;

    /**
     * Builds a kind-23 task: the session becomes the owner and the change becomes the payload.
     */
    TaskRunnableDetached(NavigationEvent session, D.m_2 change) {
        this.kind = 23;
        TransferManager transferManager = TransferManager.INSTANCE;
        this.owner = session;
        this.payload = change;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 7: {
                    T2.i.e("this$0", (HexViewerAdapter) this.owner);
                    Closeable source = (ByteSource) this.payload;
                    T2.i.e("$s", source);
                    // A failing close is caught here, so it never reaches the outer rethrow.
                    try {
                        source.close();
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    return;
                }
                case 13: {
                    int artworkSize = MusicPlayerActivity.requestCode;
                    MusicPlayerActivity activity = (MusicPlayerActivity) this.owner;
                    T2.i.e("this$0", activity);
                    Bitmap src = (Bitmap) this.payload;
                    T2.i.e("$src", src);
                    // A bitmap that arrives after the screen started finishing is dropped instead
                    // of being set on a closing activity.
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
                    // A lookup that throws or returns a kotlin.Result.Failure is replaced by an
                    // empty list below, so the result runnable is still posted.
                    try {
                        found = OpenWithHelper.candidates(context, target);
                    } catch (Throwable th) {
                        found = T3.d_2.t(th);
                    }
                    kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
                    List list = (List) (found instanceof kotlin.Result.Failure ? empty : found);
                    Looper mainLooper = Looper.getMainLooper();
                    // A new handler on the main looper receives the list together with the context
                    // and the file, packed as a ResultRunnable of kind 12.
                    new Handler(mainLooper).post(new ResultRunnable(list, context, target, 12));
                    return;
                }
                case 23: {
                    TransferManager transferManager = TransferManager.INSTANCE;
                    NavigationEvent session = (NavigationEvent) this.owner;
                    D.m_2 change = (D.m_2) this.payload;
                    T2.i.e("$s", session);
                    T2.i.e("$c", change);
                    // When no observer is set, the change is dropped.
                    TransferObserver observer = TransferManager.progressObserver;
                    if (observer != null) {
                        observer.onUpdate(session, change);
                    }
                    return;
                }
            }
        } catch (Throwable th) {
            // sneakyThrow rethrows checked and unchecked throwables alike without wrapping them,
            // so callers see the original exception type.
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked cast to T lets the compiler accept throwing any Throwable from a method that
     * declares none; the return type exists only so that callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
