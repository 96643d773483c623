/*
 * Fills a TextView with the target of a symbolic link. A known target is shown at once. For files
 * on the local file system, an unknown target comes from a short-lived cache or from a single
 * background worker. Concurrent requests for the same file share one lookup through
 * pendingRequests. A tag token on each view lets a late result recognise a view that has been
 * rebound since.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.LruCache;
import android.widget.TextView;

import app.actions.ArrayUtils;
import app.dialog.NamedThreadFactory;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.localfs.LocalFileSystem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThumbnailLoader {
    /**
     * Holds at most 256 lookup results, keyed by file system, path, size and modification time.
     */
    public static final LruCache cache;
    /**
     * Maps a cache key to the views waiting on its lookup; the presence of a key means a lookup is
     * already queued or running.
     */
    public static final HashMap pendingRequests;
    public static final Handler mainHandler;
    public static final ThreadPoolExecutor executor;

    static {
        cache = new LruCache(256);
        pendingRequests = new HashMap();
        mainHandler = new Handler(Looper.getMainLooper());
        // One worker thread with a queue of 64; further submissions are rejected instead of
        // growing the backlog.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(64), new NamedThreadFactory(7));
    }

    // Shows the target of a symbolic link; an unknown target is resolved in the background.
    public static void bind(TextView view, XFile file) {
        // Clearing first hides the row and drops any old token, so a recycled view never keeps a
        // previous file's text.
        clear(view);
        if (!file.isSymbolicLink) {
            return;
        }
        String linkTarget = file.linkTarget;
        if (linkTarget != null) {
            showText(view, linkTarget);
            return;
        }
        Object client;
        try {
            // Failure to resolve a file system is treated like a non-local one: nothing is shown.
            client = FileSourceFactory.fileSystemOf(file);
        } catch (Throwable e) {
            client = ktresult.ResultKt.createFailure(e);
        }
        if (client instanceof kotlin.Result.Failure) {
            client = null;
        }
        LocalFileSystem localFileSystem = null;
        if (client instanceof LocalFileSystem) {
            localFileSystem = (LocalFileSystem) client;
        }
        if (localFileSystem == null) {
            return;
        }
        CacheKey client2 = new CacheKey(localFileSystem, file.path, file.size, file.lastModified);
        CacheEntry2 cacheEntry2 = (CacheEntry2) cache.get(client2);
        if (cacheEntry2 != null) {
            CacheEntry2 fresh = null;
            // Entries older than 10 seconds are ignored; stored at 5000 ms and read at 16000 ms
            // gives 11000, so a new lookup runs.
            if (SystemClock.elapsedRealtime() - cacheEntry2.at < 10000L) {
                fresh = cacheEntry2;
            }
            if (fresh != null) {
                String target = fresh.target;
                // A cached null target means the lookup found nothing, and the view stays hidden
                // without another lookup.
                if (target != null) {
                    showText(view, target);
                }
                return;
            }
        }
        Object token = new Object();
        // The token ties this view to this request; a later bind or clear replaces it, so a stale
        // result can be told apart.
        view.setTag(2131231082, token);
        WaitingViewToken view2 = new WaitingViewToken(new WeakReference(view), token);
        HashMap requests = pendingRequests;
        List list = (List) requests.get(client2);
        // A lookup for the same key is already pending, so this view just joins its waiting list.
        if (list != null) {
            list.add(view2);
            return;
        }
        requests.put(client2, ArrayUtils.mutableListOf(new WaitingViewToken[]{view2}));
        try {
            executor.execute(new LinkTargetLookup(6, file, localFileSystem, client2));
        } catch (RejectedExecutionException unused) {
            // When the queue is full the pending entry is removed, leaving the view hidden and
            // letting a later bind try again.
            requests.remove(client2);
        }
    }

    public static void clear(TextView textView) {
        textView.setTag(2131231082, (Object) null);
        textView.setText("");
        // 8 is View.GONE, so an empty row takes no space; 0 below is View.VISIBLE.
        textView.setVisibility(8);
    }

    public static void showText(TextView textView, String str) {
        textView.setText("\u2192 " + str);
        textView.setVisibility(0);
    }
}
