/*
 * Runs one of four jobs chosen by kind, each reading its inputs from the three object fields,
 * whose types depend on the kind. Kind 4 sets a drawable on an image view only while the view's
 * tag still matches the key. Kind 12 plays a list of entries as a playlist, or opens the file as
 * text when the list is empty. Kinds 18 and 19 work on ThumbnailCache's shared static state (last
 * trim time, failure maps, memory cache, blacklist) and then post their view-side work to
 * ThumbnailCache.mainHandler.
 */
package app.dialog;

import androidx.media3.exoplayer.ExoPlayer;
import app.anim.TaskRunner;
import app.ui.binding.MusicPlayerViews;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.localfs.LocalFileSystem;
import app.pinning.SessionResources;
import app.shell.ProcessWrapper;
import app.shell.RootShell;
import app.shell.ShellLambda;
import app.ui.CacheKey;
import app.ui.CancellationMarker;
import app.ui.CountJob;
import app.ui.DirectoryCountCache;
import app.ui.FileEntry;
import app.ui.HexViewerAdapter;
import app.ui.LyricsLoader;
import app.ui.PackageInstallHelper;
import app.ui.PendingLane;
import app.ui.PrefetchTask;
import app.ui.QueueManager;
import app.ui.ReleasableResource;
import app.ui.ScanResult;
import app.ui.SortComparator;
import app.ui.TerminalSessionHolder;
import app.ui.TextViewerLauncher;
import app.ui.ThumbnailCache;
import app.ui.ThumbnailLoader;
import app.ui.UiHelpers;
import app.ui.WebPermissionHandler;
import app.ui.WebsiteIcons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.AtomicFile;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.StreamProvider;
import com.dormeno.app.ui.FastScrollBar;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.RunCommandActivity;
import com.dormeno.app.ui.SqliteGridView;
import com.dormeno.app.ui.TerminalActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import androidx.appcompat.app.AlertDialog;

/**
 * Kinds of TaskRunnable2 that nothing in this program creates with app.dialog.TaskRunnable2 (4:
 * drawable by tag, 12: open as playlist, 18/19: thumbnails).
 * Moved out of TaskRunnable2 unchanged.
 */
final class TaskRunnable2Detached implements java.lang.Runnable {
    /**
     * Selects the branch of run; a value other than 4, 12, 18 or 19 makes run return without doing
     * anything.
     */
    public final int kind;
    /**
     * Inputs by kind: for 4 the view, the key and the drawable; for 12 the entries, the context
     * and the file; for 18 the dispatcher, the context and the file; for 19 the key, the context
     * and the file.
     */
    public final Object first;
    public final Object third;
    public final Object second;

    /**
     * The arguments fill first, second and third in that order, whatever the order of the field
     * declarations, so callers pass them as listed for each kind.
     */
    TaskRunnable2Detached(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 4: {
                ImageView imageView = (ImageView) this.first;
                T2.i.e("$view", imageView);
                String key = (String) this.second;
                T2.i.e("$key", key);
                // A drawable that arrives after the view was tagged with a different key is
                // dropped, so a reused view keeps the image that belongs to its current key.
                if (T2.i.a(imageView.getTag(), key)) {
                    imageView.setImageDrawable((Drawable) this.third);
                }
                return;
            }
            case 12: {
                List entries = (List) this.first;
                Context context = (Context) this.second;
                T2.i.e("$ctx", context);
                XFile xFile = (XFile) this.third;
                if (entries.isEmpty()) {
                    // An empty entry list shows a short toast and then opens the same file through
                    // TextViewerLauncher instead of starting playback.
                    Toast.makeText(context, 2131624630, 0).show();
                    TextViewerLauncher.open(context, xFile, 12);
                } else {
                    String name = xFile.getName();
                    String baseName = b3.j_2.n1(name, '.', name);
                    // An empty base name falls back to the full file name, so the playlist never
                    // gets an empty title.
                    String playlistName = baseName.length() == 0 ? xFile.getName() : baseName;
                    // The tracks are built from the entries under that title, playback starts at
                    // index 0, and the player screen is opened only after the queue is set.
                    QueueManager.playPlaylist(context, StreamSupport.INSTANCE.buildTracks(context, playlistName, entries), 0, 8);
                    context.startActivity(new Intent(context, MusicPlayerActivity.class));
                }
                return;
            }
            case 18: {
                LambdaDispatcher lambdaDispatcher = (LambdaDispatcher) this.first;
                Context context = (Context) this.second;
                XFile file = (XFile) this.third;
                ThumbnailCache thumbnailCache = ThumbnailCache.INSTANCE;
                try {
                    // A failing prefetch is caught, so the follow-up below is still posted.
                    thumbnailCache.prefetch(context, file);
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
                // The follow-up wraps the dispatcher in a TaskRunner of kind 15 and runs on
                // ThumbnailCache's main handler.
                ThumbnailCache.mainHandler.post(new TaskRunner(15, lambdaDispatcher));
                return;
            }
            case 19: {
                String key = (String) this.first;
                Context context = (Context) this.second;
                XFile file = (XFile) this.third;
                // elapsedRealtime is monotonic, so changes to the wall clock do not affect the
                // trim interval.
                long elapsed = SystemClock.elapsedRealtime();
                long sinceLastTrim = elapsed - ThumbnailCache.lastTrimTime;
                ThumbnailCache thumbnailCache = ThumbnailCache.INSTANCE;
                // Trim the thumbnail directory at most every ten minutes.
                if (sinceLastTrim > 600000L) {
                    // The time is stored before trimming, so a trim that throws still waits the
                    // full interval before the next attempt.
                    ThumbnailCache.lastTrimTime = elapsed;
                    try {
                        File[] files = ThumbnailCache.thumbnailDir(context).listFiles();
                        if (files != null) {
                            long totalSize = 0L;
                            for (File cached : files) {
                                totalSize += cached.length();
                            }
                            // Trimming starts only above 100 MiB (104857600 bytes) and deletes
                            // files in the order SortComparator(8) gives until the running total
                            // is at or below 80 MiB (83886080 bytes); a 110 MiB directory, for
                            // example, sheds files until at most 80 MiB is counted.
                            if (totalSize > 104857600L) {
                                Iterator iterator = F2.h_2.Y(files, new SortComparator(8)).iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    File oldest = (File) iterator.next();
                                    totalSize -= oldest.length();
                                    oldest.delete();
                                    if (totalSize <= 83886080L) {
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                }
                Object result;
                try {
                    result = ThumbnailCache.loadThumbnail(context, file, key);
                } catch (Throwable th) {
                    result = T3.d_2.t(th);
                }
                // A load that throws, returns a kotlin.Result.Failure or returns null all count as
                // no thumbnail.
                Bitmap thumbnail = (Bitmap) (!(result instanceof kotlin.Result.Failure) ? result : null);
                if (thumbnail == null) {
                    Map failed = ThumbnailCache.failed;
                    T2.i.d("failed", failed);
                    // Each failure stores the current time and raises the key's running count; the
                    // second failure for a key brings the count to 2.
                    failed.put(key, Long.valueOf(System.currentTimeMillis()));
                    Map failureCounts = ThumbnailCache.failureCounts;
                    Integer count = (Integer) failureCounts.get(key);
                    int attempts = (count != null ? count.intValue() : 0) + 1;
                    failureCounts.put(key, Integer.valueOf(attempts));
                    // Keys that failed twice are persisted to the blacklist.
                    if (attempts >= 2 && thumbnailCache.blacklist(context).add(key)) {
                        try {
                            File cacheDir = context.getCacheDir();
                            // add returning true means the key was not in the blacklist set yet,
                            // so each key is recorded against thumbs_blacklist in the cache
                            // directory with a trailing newline only once; a write error is caught
                            // and the counts above stay.
                            P2.j_2.h0(new File(cacheDir, "thumbs_blacklist"), key + "\n");
                        } catch (Throwable th) {
                            T3.d_2.t(th);
                        }
                    }
                } else {
                    // A success clears both failure records for the key, so a later failure starts
                    // counting from 1 again, and it stores the bitmap in the memory cache.
                    ThumbnailCache.failed.remove(key);
                    ThumbnailCache.failureCounts.remove(key);
                    ThumbnailCache.memoryCache.put(key, thumbnail);
                }
                // The result is posted on both paths, with a null bitmap after a failure, so the
                // side waiting on this key hears back either way.
                ThumbnailCache.mainHandler.post(new TaskRunnable(key, 21, thumbnail));
                return;
            }
        }
    }
}
