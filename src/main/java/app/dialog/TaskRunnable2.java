/*
 * Runs one of several unrelated jobs, chosen by the integer kind, using three untyped operands
 * that each branch casts to the types it needs. Two branches work as a pair: kind 16 copies
 * terminal input into a shared queue, and kind 17 takes chunks from that queue and writes them to
 * the session, until the sentinel TerminalActivity.END_OF_INPUT arrives. Website icons go through
 * three kinds: kind 20 loads an icon off the main thread and posts a kind-22 task that hands the
 * result to a callback, and kind 21 scales an icon, stores it and caches it. The other kinds
 * release resources, update dialogs and views, or read shell error output.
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
import app.ui.EcnrSigner;
import app.ui.DirectoryCountCache;
import app.ui.FileEntry;
import app.ui.HexViewerAdapter;
import app.ui.IconOrSessionTask;
import app.ui.LyricsLoader;
import app.ui.PackageInstallHelper;
import app.ui.PendingLane;
import app.ui.PrefetchTask;
import app.ui.QueueManager;
import app.ui.ThumbLoader;
import app.ui.ScanResult;
import app.ui.SortComparator;
import app.ui.TerminalSessionHolder;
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
 * Runnable whose work is selected by {@code kind}; the three operands are the values the task needs.
 */
public final class TaskRunnable2 implements java.lang.Runnable {
    /**
     * Selects the switch branch in run; a value with no case there, such as 0 or 4, makes run
     * return without doing anything.
     */
    public final int kind;
    /**
     * The operands mean something different for each kind and are cast only inside run, so an
     * operand of the wrong type fails with ClassCastException when the task runs, not when it is
     * built.
     */
    public final Object first;
    public final Object third;
    public final Object second;

    /**
     * The XFile is stored in third and the first Object in first, so the argument order here
     * differs from the order of the fields.
     */
    public TaskRunnable2(int i, XFile xFile, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.third = xFile;
        this.second = obj2;
    }

    /**
     * Stores the operands in the order they are passed, with the kind given last.
     */
    public TaskRunnable2(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 2: {
                // A throw from dismiss is caught, so the error report below still runs even when
                // the dialog cannot be dismissed.
                AlertDialog dialog = (AlertDialog) this.third;
                try {
                    dialog.dismiss();
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
                Throwable error = E2.g_2.a(this.first);
                // Only a real failure is shown; a null result or a CancellationMarker produces no
                // message, so a user cancelling the work sees nothing.
                if (error != null && !(error instanceof CancellationMarker)) {
                    Context context = (Context) this.second;
                    T2.i.b(context);
                    String message = error.getMessage();
                    // Falls back to the exception's simple class name when it has no message, so a
                    // bare IllegalStateException is shown as "IllegalStateException"; the text is
                    // posted to the main handler as a kind-4 TaskRunnable.
                    String string = context.getString(2131624525,
                            message == null ? error.getClass().getSimpleName() : message);
                    T2.i.d("getString(...)", string);
                    PackageInstallHelper.mainHandler.post(new TaskRunnable(context, 4, string));
                }
                return;
            }
            case 3: {
                FileEntry fileEntry = (FileEntry) this.second;
                PendingLane pendingLane = (PendingLane) this.first;
                EcnrSigner countJob = (EcnrSigner) this.third;
                try {
                    // The finally block clears the running flag and drains the job's queue even
                    // when finish throws, so jobs still waiting in the queue are not left stuck
                    // behind a failed one.
                    DirectoryCountCache.finish(pendingLane, fileEntry);
                } finally {
                    countJob.running = false;
                    DirectoryCountCache.drainQueue(countJob);
                }
                return;
            }
            case 5: {
                CountDownLatch countDownLatch = (CountDownLatch) this.first;
                kotlin.jvm.internal.Ref.ObjectRef playerRef = (kotlin.jvm.internal.Ref.ObjectRef) this.second;
                kotlin.jvm.internal.Ref.ObjectRef resourceRef = (kotlin.jvm.internal.Ref.ObjectRef) this.third;
                try {
                    // Each release has its own try, so a failing player release does not stop the
                    // second resource from being released or the latch from counting down.
                    ExoPlayer player = (ExoPlayer) playerRef.element;
                    if (player != null) {
                        player.release();
                    }
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
                try {
                    ThumbLoader releasableResource = (ThumbLoader) resourceRef.element;
                    if (releasableResource != null) {
                        releasableResource.release();
                    }
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
                // The latch is counted down last, so a thread waiting on it resumes only after
                // both release attempts have finished.
                countDownLatch.countDown();
                return;
            }
            case 7: {
                Activity activity = (Activity) this.first;
                T2.i.e("$activity", activity);
                String message = (String) this.third;
                T2.i.e("$message", message);
                // A message that arrives after the activity has started finishing, or after the
                // dialog has closed, is dropped instead of being applied to a window that is going
                // away.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AlertDialog alertDialog = (AlertDialog) this.second;
                    if (alertDialog.isShowing()) {
                        alertDialog.setMessage(message);
                    }
                }
                return;
            }
            case 13: {
                SavedConnection savedConnection = (SavedConnection) this.second;
                RunCommandActivity runCommandActivity = (RunCommandActivity) this.first;
                Object result;
                try {
                    // The connection is made on this thread; a failed result becomes a null
                    // output, and that output is passed to PrefetchTask on the UI thread together
                    // with the connection and the command.
                    result = ConnectionRegistry.connect(runCommandActivity, savedConnection, CommandDefaults.ignoreString);
                } catch (Throwable th) {
                    result = T3.d_2.t(th);
                }
                String output = (String) (!(result instanceof kotlin.Result.Failure) ? result : null);
                RemoteCmd remoteCmd = (RemoteCmd) this.third;
                runCommandActivity.runOnUiThread(new PrefetchTask(output, runCommandActivity, savedConnection, remoteCmd));
                return;
            }
            case 14:
                UiHelpers.syncScrollBar((FastScrollBar) this.first, (RecyclerView) this.second, (HexViewerAdapter) this.third);
                return;
            case 15: {
                SqliteGridView sqliteGridView = (SqliteGridView) this.first;
                T2.i.e("this$0", sqliteGridView);
                LinkedHashSet missing = (LinkedHashSet) this.third;
                T2.i.e("$missing", missing);
                // The pending flag is cleared whether or not the results are used, so a later
                // fetch can be scheduled even when this one is discarded.
                sqliteGridView.fetchPending = false;
                // The results are used only if the view is still attached and its currentKey still
                // equals the key this fetch was made for (second); otherwise the missing items are
                // stale and are ignored.
                if (sqliteGridView.isAttachedToWindow() && T2.i.a(sqliteGridView.currentKey, (String) this.second)) {
                    kotlin.jvm.functions.Function1 onMissing = sqliteGridView.onMissing;
                    for (Object item : missing) {
                        onMissing.invoke(item);
                    }
                }
                return;
            }
            case 16: {
                // Read terminal input into the queue; the oldest chunk is dropped when the queue is full.
                TerminalSessionHolder terminalSessionHolder = (TerminalSessionHolder) this.first;
                kotlin.jvm.functions.Function1 readInput = (kotlin.jvm.functions.Function1) this.second;
                LinkedBlockingQueue queue = (LinkedBlockingQueue) this.third;
                T2.i.e("$readInput", readInput);
                // One 4096-byte buffer is reused for every read, which is why each chunk is copied
                // before it is queued: the next read would otherwise overwrite bytes the consumer
                // has not taken yet.
                byte[] buffer = new byte[4096];
                try {
                    while (!terminalSessionHolder.closed) {
                        int count = ((Number) readInput.invoke(buffer)).intValue();
                        // A read count of zero or less ends the pump; the finally block below
                        // still closes the session and signals the end.
                        if (count <= 0) {
                            return;
                        }
                        byte[] chunk = Arrays.copyOf(buffer, count);
                        T2.i.d("copyOf(...)", chunk);
                        // Polling from the head frees space without ever blocking, so a slow
                        // consumer cannot stall the reader.
                        while (!queue.offer(chunk)) {
                            queue.poll();
                        }
                    }
                } catch (Exception e) {
                    Log.e("TwigTerm", "stdin drain", e);
                    return;
                } finally {
                    // Clearing the queue before offering END_OF_INPUT makes room for the sentinel
                    // in a bounded queue, so the kind-17 consumer blocked in take always wakes up
                    // and stops.
                    terminalSessionHolder.close();
                    queue.clear();
                    queue.offer(TerminalActivity.END_OF_INPUT);
                }
                return;
            }
            case 17: {
                TerminalSessionHolder terminalSessionHolder = (TerminalSessionHolder) this.first;
                TerminalActivity terminalActivity = (TerminalActivity) this.second;
                LinkedBlockingQueue queue = (LinkedBlockingQueue) this.third;
                T2.i.e("this$0", terminalActivity);
                // The consumer stops when the session closes, when the sentinel arrives, or when
                // take fails, for example on interrupt, because a failed take is turned into a
                // null chunk.
                while (!terminalSessionHolder.closed) {
                    Object taken;
                    try {
                        taken = (byte[]) queue.take();
                    } catch (Throwable th) {
                        taken = T3.d_2.t(th);
                    }
                    if (taken instanceof kotlin.Result.Failure) {
                        taken = null;
                    }
                    byte[] chunk = (byte[]) taken;
                    // The sentinel is compared by identity, so an ordinary chunk holding the same
                    // bytes does not end the loop.
                    if (chunk == null || chunk == TerminalActivity.END_OF_INPUT) {
                        break;
                    }
                    Object writeResult;
                    try {
                        SessionResources sessionResources = terminalSessionHolder.sessionCloser;
                        if (sessionResources != null) {
                            int length = chunk.length;
                            // The write and the flush happen under the session's lock, so the
                            // bytes of a chunk are not interleaved with other writers that use the
                            // same lock.
                            synchronized (sessionResources.lock) {
                                sessionResources.inputBuffer.getOutputStream().write(chunk, 0, length);
                                sessionResources.inputBuffer.getOutputStream().flush();
                            }
                            writeResult = E2.k_2.a;
                        } else {
                            writeResult = null;
                        }
                    } catch (Throwable th) {
                        writeResult = T3.d_2.t(th);
                    }
                    Throwable error = E2.g_2.a(writeResult);
                    if (error != null) {
                        // A failed write is logged with the chunk's size, and the loop goes on to
                        // the next chunk; the failed chunk is not retried.
                        Log.w("TwigTerm", "stdin write dropped " + chunk.length + "B", error);
                    }
                }
                return;
            }
            case 20: {
                Website website = (Website) this.first;
                T2.i.e("$site", website);
                kotlin.jvm.internal.Lambda callback = (kotlin.jvm.internal.Lambda) this.third;
                Bitmap bitmap = null;
                // The memory cache is checked first; the disk is read only when it has no icon for
                // this site.
                Bitmap cachedIcon = WebsiteIcons.getCached(website);
                if (cachedIcon == null) {
                    Context context = (Context) this.second;
                    T2.i.b(context);
                    Object result;
                    try {
                        File iconFile = WebsiteIcons.iconFile(context, website);
                        // A missing file, or one larger than 1048576 bytes (1 MiB), is skipped
                        // before any bytes are read.
                        if (!iconFile.isFile() || iconFile.length() > 1048576L) {
                            result = null;
                        } else {
                            byte[] bytes = P2.j_2.j0(iconFile);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first pass decodes only the dimensions, so an icon that is too
                            // large is rejected without allocating its pixels; for example, a
                            // 512x512 file has an outWidth of 512, which is not below 257, so the
                            // result is null.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            int outWidth = options.outWidth;
                            int outHeight = options.outHeight;
                            // Only icons between 1 and 256 pixels per side are decoded.
                            if (1 > outWidth || outWidth >= 257 || 1 > outHeight || outHeight >= 257) {
                                result = null;
                            } else {
                                result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            }
                        }
                    } catch (Throwable th) {
                        result = T3.d_2.t(th);
                    }
                    // A decode failure counts as no icon. A successful load is stored under the
                    // site's cache key, so the next getCached call finds it in memory.
                    Bitmap loadedIcon = (Bitmap) (result instanceof kotlin.Result.Failure ? null : result);
                    if (loadedIcon != null) {
                        String cacheKey = WebsiteIcons.cacheKey(website);
                        WebsiteIcons.memoryCache.put(cacheKey, loadedIcon);
                        bitmap = loadedIcon;
                    }
                } else {
                    bitmap = cachedIcon;
                }
                // The bitmap, which may be null, is delivered on the main handler through a
                // kind-22 task built by the constructor below.
                WebsiteIcons.mainHandler.post(new TaskRunnable2((kotlin.jvm.functions.Function1) callback, website, bitmap));
                return;
            }
            case 21: {
                Website website = (Website) this.second;
                T2.i.e("$site", website);
                Bitmap source = (Bitmap) this.third;
                Context context = (Context) this.first;
                T2.i.b(context);
                // Does nothing when the site has no icons directory or when the source bitmap has
                // already been recycled.
                if (WebsiteIcons.iconsDirectory(context, website) == null || source.isRecycled()) {
                    return;
                }
                try {
                    // Scale the icon into a square of at most 256 pixels and store it as PNG.
                    int size = Math.min(256, Math.max(source.getWidth(), source.getHeight()));
                    if (size <= 0) {
                        return;
                    }
                    Bitmap scaled = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    T2.i.d("createBitmap(...)", scaled);
                    float side = size;
                    // The image is fit inside the square and centred. For example, a 512x256
                    // source gives size 256 and scale min(0.5, 1.0) = 0.5, so it is drawn as
                    // 256x128 in the rectangle (0, 64, 256, 192), leaving bands above and below.
                    float scale = Math.min(side / source.getWidth(), side / source.getHeight());
                    float width = source.getWidth() * scale;
                    float height = source.getHeight() * scale;
                    Canvas canvas = new Canvas(scaled);
                    float half = 2;
                    canvas.drawBitmap(source, null,
                            new RectF((side - width) / half, (side - height) / half, (width + side) / half, (side + height) / half),
                            new Paint(3));
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] byteArray = null;
                    try {
                        // If compress returns false, byteArray stays null and the method returns
                        // before writing to disk or caching anything.
                        if (scaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)) {
                            byteArray = byteArrayOutputStream.toByteArray();
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            u.g_2.v(byteArrayOutputStream, th);
                            throw th2;
                        }
                    }
                    u.g_2.v(byteArrayOutputStream, null);
                    if (byteArray == null) {
                        return;
                    }
                    File iconFile = WebsiteIcons.iconFile(context, website);
                    boolean changed = true;
                    // The length is compared first, so the stored file is read and compared byte
                    // by byte only when the sizes match; identical content leaves changed false
                    // and skips the write.
                    if (iconFile.isFile() && iconFile.length() == byteArray.length
                            && Arrays.equals(P2.j_2.j0(iconFile), byteArray)) {
                        changed = false;
                    }
                    if (changed) {
                        File parentFile = iconFile.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        // AtomicFile commits the new bytes only in finishWrite. On failure,
                        // failWrite discards the partial write, so the previous icon file stays
                        // whole, and the exception is rethrown to the outer catch.
                        AtomicFile atomicFile = new AtomicFile(iconFile);
                        FileOutputStream outputStream = atomicFile.startWrite();
                        try {
                            outputStream.write(byteArray);
                            atomicFile.finishWrite(outputStream);
                        } catch (Exception e) {
                            atomicFile.failWrite(outputStream);
                            throw e;
                        }
                    }
                    // The memory cache is updated even when the file was unchanged, and the
                    // changed flag goes with the scaled bitmap to IconOrSessionTask on the main
                    // handler.
                    WebsiteIcons.memoryCache.put(WebsiteIcons.cacheKey(website), scaled);
                    WebsiteIcons.mainHandler.post(new IconOrSessionTask(context, website, scaled, changed));
                } catch (Exception e) {
                    Log.w("WebsiteIcons", "Could not cache website icon", e);
                }
                return;
            }
            case 22: {
                kotlin.jvm.internal.Lambda callback = (kotlin.jvm.internal.Lambda) this.first;
                Website website = (Website) this.second;
                T2.i.e("$site", website);
                // The icon in the memory cache at delivery time wins over the bitmap carried in
                // third, so an icon cached after the load started, for example by kind 21, is the
                // one delivered.
                Bitmap cachedIcon = WebsiteIcons.getCached(website);
                ((kotlin.jvm.functions.Function1) callback).invoke(cachedIcon == null ? (Bitmap) this.third : cachedIcon);
                return;
            }
            case 24: {
                kotlin.collections.ArrayDeque lineSink = (kotlin.collections.ArrayDeque) this.third;
                RootShell rootShell = (RootShell) this.first;
                T2.i.e("this$0", rootShell);
                ProcessWrapper processWrapper = (ProcessWrapper) this.second;
                T2.i.e("$p", processWrapper);
                try {
                    // The process's stderr is wrapped in a BufferedReader and passed, together
                    // with a ShellLambda holding lineSink and the shell, to a helper call; any
                    // throw while reading is caught here, so it does not escape the thread running
                    // this task.
                    InputStream errorStream = processWrapper.process.getErrorStream();
                    T2.i.d("getErrorStream(...)", errorStream);
                    InputStreamReader reader = new InputStreamReader(errorStream);
                    D1.a_2.A(new BufferedReader(reader), new ShellLambda(lineSink, 0, rootShell));
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
                return;
            }
        }
    }

    /**
     * Builds a kind-20 task, with the context in second and the callback in third, which match the
     * casts in case 20.
     */
    public TaskRunnable2(Website website, kotlin.jvm.functions.Function1 callback, Context context) {
        this.kind = 20;
        this.first = website;
        this.second = context;
        this.third = (kotlin.jvm.internal.Lambda) callback;
    }

    /**
     * Builds the kind-22 task that case 20 posts to the main handler, with the callback, the site
     * and the loaded bitmap, which may be null.
     */
    public TaskRunnable2(kotlin.jvm.functions.Function1 callback, Website website, Bitmap bitmap) {
        this.kind = 22;
        this.first = (kotlin.jvm.internal.Lambda) callback;
        this.second = website;
        this.third = bitmap;
    }

}
