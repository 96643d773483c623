/*
 * Packs many unrelated jobs into one Runnable. The case id chosen at construction selects the
 * branch that run() performs, and three untyped argument slots carry that branch's inputs, each
 * cast to the types the branch expects. Several branches pass their result on by posting another
 * task to a main-thread handler or UI thread. Examples are icon loading (case 3 posting case 4)
 * and lyrics loading (case 8 handing off to case 9). Cases 13 and 14 form a producer and consumer
 * pair: they share a queue of stdin byte chunks that ends with a marker array.
 */
package app.dialogs;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.MediaPeriodQueue;
import androidx.media3.exoplayer.MediaSourceList;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import com.google.common.collect.ImmutableList;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.audio.AudioOutput;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import app.dialog.SavedConnection;

import androidx.media3.exoplayer.ExoPlayer;
import app.anim.DispatchRunnable;
import app.ui.AlbumArt;
import app.media.ApkInstaller;
import app.media.ColorUtils;
import app.media.CompositeActionFunction;
import app.media.IconLoader;
import app.media.LyricsParser;
import app.media.MediaResource;
import app.media.PlaybackManager;
import app.media.ProcessingException;
import app.ui.ScanResult;
import app.media.TerminalTab;
import app.media.UiTask;
import app.ftp.SessionHandle;
import app.net.MainThreadTask;
import app.twig.actions.ActionLambda;
import app.ui.binding.MusicPlayerViews;
import app.fs2.FileSystem;
import app.fs2.XFile;
import root.shell.FileStat;
import root.shell.RootShell;
import root.shell.ShellProcess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dormeno.app.StreamProvider;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.RunCommandActivity;
import com.dormeno.app.ui.TerminalActivity;
import com.dormeno.app.ui.TextViewerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import androidx.appcompat.app.AlertDialog;

public final class TaskRunnable implements Runnable {
    /**
     * Values 0 to 20 have their own branches in run(); any other value runs the audio-track
     * release branch.
     */
    public final int caseId;
    /**
     * The meaning and order of the three slots depend on caseId. A mismatch shows up only as a
     * ClassCastException inside run().
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * In this general constructor the case id comes last, after the three argument slots.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.caseId = i;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
    }

    /**
     * Fixes the case to 0, the pipe-writing job; descriptors[1] is the end that run() writes into.
     */
    public TaskRunnable(StreamProvider provider, ParcelFileDescriptor[] descriptors, FileSystem fs, XFile file) {
        this.caseId = 0;
        this.arg1 = descriptors;
        this.arg2 = fs;
        this.arg3 = file;
    }

    // Forwards queued stdin chunks to the terminal session until closed or the end marker arrives.
    private void writeQueuedInput() {
        Object taken;
        SessionHandle p;

        TerminalTab t = (TerminalTab) this.arg1;
        TerminalActivity activity = (TerminalActivity) this.arg2;
        LinkedBlockingQueue q = (LinkedBlockingQueue) this.arg3;
        Set set = TerminalActivity.sessions;
        l2.h_2.e("this$0", activity);
        // The closing flag is checked only between chunks. A blocked take() returns only when case
        // 13 supplies a chunk or the end marker.
        while (!t.closing) {
            Object writeResult = null;
            try {
                // If take() or the cast throws, the caught value is routed through l3.d_2.E. The
                // next line keeps a value only when it is not a kotlin.Result.Failure, and any
                // other outcome yields null and ends the method.
                taken = (byte[]) q.take();
            } catch (Throwable e) {
                taken = l3.d_2.E(e);
            }
            byte[] chunk = (byte[]) (!(taken instanceof kotlin.Result.Failure) ? taken : null);
            // The end marker is matched by identity, so an ordinary chunk with the same bytes does
            // not stop the loop.
            if (chunk == null || chunk == TerminalActivity.EOF_MARKER) {
                return;
            }
            try {
                // Without a pendingCloser session the chunk is not written anywhere.
                p = t.pendingCloser;
                if (p != null) {
                    int i = chunk.length;
                    // Holding p.lock keeps the write and the flush together with respect to other
                    // code that locks the same object.
                    synchronized (p.lock) {
                        p.output.stdin.write(chunk, 0, i);
                        p.output.stdin.flush();
                    }
                    writeResult = W1.i.a;
                }
            } catch (Throwable e) {
                writeResult = l3.d_2.E(e);
            }
            // A failed write is only logged with its byte count, for example "stdin write dropped
            // 12B". The loop then carries on with the next chunk.
            Throwable error = W1.e_2.a(writeResult);
            if (error != null) {
                int i2 = chunk.length;
                Log.w("TwigTerm", "stdin write dropped " + i2 + "B", error);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            // Streams the file from its file system into the pipe's write end, descriptors[1],
            // passing 1048576 bytes (1 MiB) to c3.b_2.k along with both streams.
            case 0: {
                ParcelFileDescriptor[] a = (ParcelFileDescriptor[]) this.arg1;
                StreamUriCodec codec = StreamProvider.CODEC;
                FileSystem fs = (FileSystem) this.arg2;
                XFile xf = (XFile) this.arg3;
                try {
                    ParcelFileDescriptor.AutoCloseOutputStream out =
                            new ParcelFileDescriptor.AutoCloseOutputStream(a[1]);
                    try {
                        InputStream in = fs.openInputStream(xf);
                        try {
                            // The nested try blocks follow a resource pattern: the input stream is
                            // handed to g6.g_2.l before the output stream, with either the caught
                            // error or null.
                            c3.b_2.k(in, out, 1048576);
                        } catch (Throwable e) {
                            g6.g_2.l(in, e);
                            throw e;
                        }
                        g6.g_2.l(in, null);
                    } catch (Throwable e) {
                        g6.g_2.l(out, e);
                        throw e;
                    }
                    g6.g_2.l(out, null);
                } catch (Throwable e) {
                    // Any failure, including failure to open the file, is caught here, so nothing
                    // propagates to the thread running this task.
                    l3.d_2.E(e);
                }
                return;
            }
            case 1: {
                EmojiCompatInitializer.BackgroundDefaultLoader n = (EmojiCompatInitializer.BackgroundDefaultLoader) this.arg1;
                EmojiCompat.MetadataRepoLoaderCallback loaderCallback = (EmojiCompat.MetadataRepoLoaderCallback) this.arg2;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.arg3;
                // getClass() raises a NullPointerException immediately if the loader is null.
                n.getClass();

                try {
                    FontRequestEmojiCompatConfig font = DefaultEmojiCompatConfig.create(n.mContext);
                    // A null config means no font provider is available; the catch below reports
                    // this to loaderCallback.
                    if (font == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    FontRequestEmojiCompatConfig.FontRequestMetadataLoader fontProvider = (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) ((EmojiCompat.MetadataRepoLoader) font.mMetadataLoader);
                    // Installs the supplied executor under the loader's own lock before load() is
                    // called.
                    synchronized (fontProvider.mLock) {
                        fontProvider.mExecutor = executor;
                    }

                    ((EmojiCompat.MetadataRepoLoader) font.mMetadataLoader).load(new EmojiCompat.MetadataRepoLoaderCallback() {
                        @Override
                        public void onLoaded(MetadataRepo metadataRepo) {
                            try {
                                loaderCallback.onLoaded(metadataRepo);
                            } finally {
                                executor.shutdown();
                            }
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            try {
                                loaderCallback.onFailed(throwable);
                            } finally {
                                executor.shutdown();
                            }
                        }
                    });
                    return;
                } catch (Throwable e) {
                    // A failure before or during the load() call is also reported, and the
                    // executor is shut down here as well.
                    loaderCallback.onFailed(e);
                    executor.shutdown();
                    return;
                }
            }
            case 2: {
                // The dialog is dismissed first. A failed dismissal is caught so that the error
                // handling below still runs.
                AlertDialog dialog = (AlertDialog) this.arg3;

                try {
                    dialog.dismiss();
                } catch (Throwable e) {
                    l3.d_2.E(e);
                }

                // arg1 goes to W1.e_2.a. A non-null Throwable that is not a ProcessingException is
                // formatted into the resource string using its message, or its simple class name
                // when the message is null; for example, an IOException without a message yields
                // "IOException".
                Throwable failure = W1.e_2.a(this.arg1);
                if (failure != null && !(failure instanceof ProcessingException)) {
                    ApkInstaller installer = ApkInstaller.INSTANCE;
                    Context context = (Context) this.arg2;
                    l2.h_2.b(context);
                    String msg = failure.getMessage();
                    String text = context.getString(2131624397,
                            msg == null ? failure.getClass().getSimpleName() : msg);
                    l2.h_2.d("getString(...)", text);
                    ApkInstaller.handler.post(new MainThreadTask(context, 3, text));
                }

                return;
            }
            case 3: {
                // Loads the icon for key and records the outcome in IconLoader.cache. When loading
                // fails the stored value is null, but the key is still present in the map.
                Context ctx = (Context) this.arg1;
                String key = (String) this.arg2;
                ImageView view = (ImageView) this.arg3;
                l2.h_2.e("$key", key);
                HashMap cache = IconLoader.cache;
                Object loaded;

                try {
                    l2.h_2.b(ctx);
                    loaded = IconLoader.loadIconDrawable(ctx, key);
                } catch (Throwable e) {
                    loaded = l3.d_2.E(e);
                }

                Drawable icon = (Drawable) (!(loaded instanceof kotlin.Result.Failure) ? loaded : null);
                HashMap lock = IconLoader.cache;
                // The map is guarded by synchronizing on the map itself, so other code touching it
                // must lock the same object.
                synchronized (lock) {
                    lock.put(key, icon);
                }

                if (icon != null) {
                    // Only a successful drawable is posted to the main thread, as case 4 with the
                    // slots view, key and icon.
                    IconLoader.mainHandler.post(new TaskRunnable(view, key, icon, 4));
                    return;
                }
                return;
            }
            case 4: {
                ImageView view = (ImageView) this.arg1;
                l2.h_2.e("$view", view);
                String key = (String) this.arg2;
                l2.h_2.e("$key", key);
                // The drawable is applied only if the view's tag still equals key. A view retagged
                // for another key in the meantime keeps its current image.
                if (l2.h_2.a(view.getTag(), key)) {
                    view.setImageDrawable((Drawable) this.arg3);
                    return;
                }
                return;
            }
            case 5: {
                CountDownLatch lat = (CountDownLatch) this.arg1;
                kotlin.jvm.internal.Ref.ObjectRef playerRef = (kotlin.jvm.internal.Ref.ObjectRef) this.arg2;
                kotlin.jvm.internal.Ref.ObjectRef resourceRef = (kotlin.jvm.internal.Ref.ObjectRef) this.arg3;
                // The player and the media resource are released independently, each in its own
                // try block, so a failure in one does not skip the other. The latch is counted
                // down after both attempts so that a thread waiting on it can continue.
                try {
                    ExoPlayer player = (ExoPlayer) playerRef.element;
                    if (player != null) {
                        player.release();
                    }
                } catch (Throwable e) {
                    l3.d_2.E(e);
                }

                try {
                    MediaResource resource = (MediaResource) resourceRef.element;
                    if (resource != null) {
                        resource.release();
                    }
                } catch (Throwable e) {
                    l3.d_2.E(e);
                }

                lat.countDown();
                return;
            }
            case 6: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                MediaPlayerActivity player = (MediaPlayerActivity) this.arg1;
                l2.h_2.e("$this_runCatching", player);
                ArrayList tracks = (ArrayList) this.arg2;
                // Stores the track list first, then looks for a subtitle file matching it.
                // subtitleChanging is raised only when a match is found.
                player.videoTracks = tracks;
                XFile external = player.findMatchingSubtitle(tracks);
                if (external != null) {
                    player.subtitleChanging = true;
                }

                // subtitlesOff is set whichever subtitle ends up being used.
                player.subtitlesOff = true;
                if (external == null) {
                    XFile fallback = null;
                    SubMemo memo = player.trackSelection.subMemo;
                    // Without a matched file, arg3 is used only when there is no memo or the
                    // memo's kind is 2. For other kinds, external stays null.
                    if (memo == null || memo.kind == 2) {
                        fallback = (XFile) this.arg3;
                    }

                    external = fallback;
                }

                // A chosen file is handled by runInBackground. Otherwise updateSelectedTrack runs
                // only if no subtitle change is in progress.
                if (external != null) {
                    player.runInBackground(external);
                    return;
                } else {
                    if (!player.subtitleChanging) {
                        player.updateSelectedTrack();
                        return;
                    }

                    return;
                }
            }
            case 7: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                MediaPlayerActivity activity = (MediaPlayerActivity) this.arg1;
                l2.h_2.e("$this_runCatching", activity);
                List cues = (List) this.arg2;
                XFile f = (XFile) this.arg3;
                l2.h_2.e("$f", f);
                activity.subtitleCues = cues;
                List trackList = (List) activity.videoTracks;
                // indexOf returns -1 when f is not in the list, which makes selectedTrack 0.
                // Otherwise the index is shifted by one; for example, a file at index 2 gives 3.
                activity.selectedTrack = trackList.indexOf(f) + 1;
                activity.trackListDirty = true;
                return;
            }
            case 8: {
                int defaultIndex = MusicPlayerActivity.DEFAULT_INDEX;

                MusicPlayerActivity product = (MusicPlayerActivity) this.arg1;
                l2.h_2.e("this$0", product);
                String id = (String) this.arg2;
                l2.h_2.e("$id", id);
                Object lyrics;
                try {
                    // A load that throws yields null. The result, null or not, is then handed to
                    // case 9 on the UI thread with the same id.
                    lyrics = LyricsParser.loadLyrics((XFile) this.arg3);
                } catch (Throwable e) {
                    lyrics = l3.d_2.E(e);
                }

                ScanResult result = (ScanResult) (!(lyrics instanceof kotlin.Result.Failure) ? lyrics : null);
                product.runOnUiThread(new TaskRunnable(product, id, result, 9));
                return;
            }
            case 9: {
                int defaultIndex = MusicPlayerActivity.DEFAULT_INDEX;
                MusicPlayerActivity t = (MusicPlayerActivity) this.arg1;
                l2.h_2.e("this$0", t);
                String id = (String) this.arg2;
                l2.h_2.e("$id", id);
                // The id check discards lyrics for a track that is no longer current. A finishing
                // activity is skipped as well.
                if (l2.h_2.a(t.currentTrackId, id) && !t.isFinishing()) {
                    MusicPlayerViews b2 = t.binding;
                    // A null binding ends in throw null, a NullPointerException, after l2.h_2.h is
                    // called with "b".
                    if (b2 == null) {
                        l2.h_2.h("b");
                        throw null;
                    }

                    b2.lyricsView.setLyrics((ScanResult) this.arg3);
                    return;
                }

                return;
            }
            case 10: {
                XFile xFile = (XFile) this.arg3;
                int mediaStyleId = MusicService.MEDIA_STYLE_ID;
                MusicService musicService = (MusicService) this.arg1;
                l2.h_2.e("this$0", musicService);
                Object art;
                try {
                    AlbumArt albumArt = AlbumArt.INSTANCE;
                    // Art is requested at size 512. A failure leaves artwork null, but artworkKey
                    // is still updated from the track, so the key always reflects the latest
                    // attempt.
                    art = AlbumArt.loadBitmap(xFile, 512);
                } catch (Throwable s) {
                    art = l3.d_2.E(s);
                }

                musicService.artwork = (Bitmap) (!(art instanceof kotlin.Result.Failure) ? art : null);
                musicService.artworkKey = ((PlaylistTrack) this.arg2).sessionKey();
                Looper mainLooper = musicService.getMainLooper();
                (new Handler(mainLooper)).post(new DispatchRunnable(8, musicService));
                return;
            }
            case 11: {
                List results = (List) this.arg1;
                Context ctx = (Context) this.arg2;
                l2.h_2.e("$ctx", ctx);
                XFile target = (XFile) this.arg3;
                // An empty result shows a short message and opens the file in the text viewer with
                // flag 12 instead of playing anything.
                if (results.isEmpty()) {
                    Toast.makeText(ctx, 2131624492, 0).show();
                    int textViewerFlag = TextViewerActivity.defaultFlag;
                    ColorUtils.openTextViewer(ctx, target, 12);
                    return;
                }

                String name = target.getName();
                // The name and '.' go to t2.j_2.m1 with the full name as the fallback. An empty
                // result is replaced by the full file name, so the title is empty only if the name
                // itself is.
                String strMinusGoogleLyrics = t2.j_2.m1(name, '.', name);
                if (((CharSequence) strMinusGoogleLyrics).length() == 0) {
                    strMinusGoogleLyrics = target.getName();
                }

                PlaybackManager manager = PlaybackManager.INSTANCE;
                // playPlaylist gets the list built by c3.b_2.Z from the title and results, with 0
                // and 8. The music player activity is started afterwards.
                PlaybackManager.playPlaylist(ctx, c3.b_2.Z(ctx, strMinusGoogleLyrics, results), 0, 8);
                ctx.startActivity(new Intent(ctx, MusicPlayerActivity.class));
                return;
            }
            case 12: {
                SavedConnection command = (SavedConnection) this.arg2;
                int defaultMode = RunCommandActivity.DEFAULT_MODE;
                RunCommandActivity activity = (RunCommandActivity) this.arg1;
                Object moreMatch;
                try {
                    ConcurrentHashMap remoteReceiver = ConnectionRegistry.connections;
                    // A throwing openConnection yields null. Either way, UiTask then runs on the
                    // UI thread with that string, the activity, the connection and arg3.
                    moreMatch = ConnectionRegistry.openConnection(activity, command, StreamCallbacks.ACTION_0);
                } catch (Throwable e) {
                    moreMatch = l3.d_2.E(e);
                }

                String globalPlaceholderRegex = (String) (!(moreMatch instanceof kotlin.Result.Failure) ? moreMatch : null);
                RemoteCmd globalPlaceholder = (RemoteCmd) this.arg3;
                activity.runOnUiThread(new UiTask(globalPlaceholderRegex, activity, command, globalPlaceholder));
                return;
            }
            case 13: {
                TerminalTab tab = (TerminalTab) this.arg1;
                kotlin.jvm.functions.Function1 readInput = (kotlin.jvm.functions.Function1) this.arg2;
                LinkedBlockingQueue stdinQueue = (LinkedBlockingQueue) this.arg3;
                Set docListener = TerminalActivity.sessions;
                l2.h_2.e("$readInput", readInput);
                // Reads into one reused 4096-byte buffer through readInput, which returns the
                // number of bytes filled. A count of zero or less ends the reading.
                byte[] buffer = new byte[4096];

                try {
                    while (!tab.closing) {
                        int count = ((Number) readInput.invoke(buffer)).intValue();
                        if (count <= 0) {
                            return;
                        }

                        // Exactly count bytes are copied out, because the buffer is overwritten by
                        // the next read.
                        byte[] chunk = Arrays.copyOf(buffer, count);
                        l2.h_2.d("copyOf(...)", chunk);

                        // When the queue is full, the oldest chunk is dropped until the new one
                        // fits, so old input is lost and the reader is not blocked.
                        while (!stdinQueue.offer(chunk)) {
                            stdinQueue.poll();
                        }
                    }
                } catch (Exception e) {
                    Log.e("TwigTerm", "stdin drain", e);
                    return;
                } finally {
                    // This finally block runs on every exit. Clearing the queue first makes room,
                    // so the end marker can be offered even when the queue was full; the marker
                    // then stops case 14.
                    tab.closeInput();
                    stdinQueue.clear();
                    stdinQueue.offer(TerminalActivity.EOF_MARKER);
                }
                return;
            }
            case 14:
                // Consumer side of case 13: it writes the queued chunks until the end marker
                // arrives.
                this.writeQueuedInput();
                return;
            case 15: {
                CompositeActionFunction function = (CompositeActionFunction) this.arg1;
                Context context = (Context) this.arg2;
                XFile file = (XFile) this.arg3;
                AlbumArt albumArt = AlbumArt.INSTANCE;

                try {
                    // Prefetch failures are swallowed. DispatchRunnable code 12 is posted to the
                    // main handler with the function whether or not the prefetch succeeded.
                    albumArt.prefetch(context, file);
                } catch (Throwable e) {
                    l3.d_2.E(e);
                }

                AlbumArt.mainHandler.post(new DispatchRunnable(12, function));
                return;
            }
            case 16: {
                String key = (String) this.arg1;
                Context ctx = (Context) this.arg2;
                XFile file = (XFile) this.arg3;
                // Cleanup is throttled by elapsedRealtime to at most once every 600000 ms (10
                // minutes). lastCleanup is updated before trimming, so a failing trim is not
                // retried on every call.
                long now = SystemClock.elapsedRealtime();
                long elapsed = now - AlbumArt.lastCleanup;
                AlbumArt albumArt = AlbumArt.INSTANCE;
                if (elapsed > 600000L) {
                    AlbumArt.lastCleanup = now;

                    try {
                        AlbumArt.trimCache(AlbumArt.thumbDir(ctx));
                    } catch (Throwable e) {
                        l3.d_2.E(e);
                    }
                }

                Object loaded;
                try {
                    loaded = AlbumArt.loadThumbnail(ctx, file, key);
                } catch (Throwable e) {
                    loaded = l3.d_2.E(e);
                }

                Bitmap bitmap = (Bitmap) (!(loaded instanceof kotlin.Result.Failure) ? loaded : null);
                Map failures;
                // Failure bookkeeping records the wall-clock time in failed and increments
                // failCounts. For example, a key with no count becomes 1, and on its second
                // failure reaches 2 and is eligible for the blacklist.
                if (bitmap == null) {
                    failures = AlbumArt.failed;
                    l2.h_2.d("failed", failures);
                    failures.put(key, System.currentTimeMillis());
                    failures = AlbumArt.failCounts;
                    Integer count = (Integer) failures.get(key);
                    int fc = (count != null ? count.intValue() : 0) + 1;
                    failures.put(key, fc);
                    // The key is passed on with the thumbs_blacklist file only when add returns
                    // true, meaning the key was new to the set.
                    if (fc >= 2 && albumArt.blacklist(ctx).add(key)) {
                        try {
                            File cacheDir = ctx.getCacheDir();
                            h2.i.w0(new File(cacheDir, "thumbs_blacklist"), key.concat("\n"));
                        } catch (Throwable e) {
                            l3.d_2.E(e);
                        }
                    }
                } else {
                    // Success clears both failure records, so later failures count from zero
                    // again, and caches the bitmap under key.
                    AlbumArt.failed.remove(key);
                    AlbumArt.failCounts.remove(key);
                    AlbumArt.thumbCache.put(key, bitmap);
                }

                // The result, bitmap or null, is always posted to the main handler as
                // MainThreadTask code 17 with the key.
                AlbumArt.mainHandler.post(new MainThreadTask(key, 17, bitmap));
                return;
            }
            case 17: {
                kotlin.collections.ArrayDeque stderrTail = (kotlin.collections.ArrayDeque) this.arg3;
                RootShell rootShell = (RootShell) this.arg1;
                l2.h_2.e("this$0", rootShell);
                ShellProcess process = (ShellProcess) this.arg2;
                l2.h_2.e("$p", process);
                try {
                    // The process's error stream is read through a BufferedReader and handed to
                    // l3.l_2.D with an ActionLambda that holds stderrTail and the shell. Any
                    // failure ends this job quietly.
                    InputStream inputStream = process.process.getErrorStream();
                    l2.h_2.d("getErrorStream(...)", inputStream);
                    l3.l_2.D(new BufferedReader(new InputStreamReader(inputStream)), new ActionLambda(stderrTail, 16, rootShell));
                    return;
                } catch (Throwable e) {
                    l3.d_2.E(e);
                    return;
                }
            }
            case 18: {
                ViewGroup container = (ViewGroup) this.arg1;
                l2.h_2.e("$container", container);
                DefaultSpecialEffectsController.AnimationEffect outAnim = (DefaultSpecialEffectsController.AnimationEffect) this.arg3;
                l2.h_2.e("this$0", outAnim);
                // The container's transition for the view is ended first, and only then is the
                // operation told that the effect is complete.
                container.endViewTransition((LinearLayout) this.arg2);
                outAnim.getAnimationInfo().getOperation().completeEffect(outAnim);
                return;
            }
            case 19: {
                MediaPeriodQueue collector = (MediaPeriodQueue) this.arg1;
                collector.getClass();

                // Publishes a snapshot of the period queue to the analytics tracker. Only a
                // non-empty list sets the playing period (its first entry) and the reading period
                // (arg3). The current player period is looked up only while it is unset, and the
                // timelines are refreshed last.
                ImmutableList allPeriodsWrapped = ((ImmutableList.Builder) this.arg2).build();
                DefaultAnalyticsCollector analytics = (DefaultAnalyticsCollector) collector.analyticsCollector;
                Player playerWrapper = analytics.player;
                playerWrapper.getClass();
                DefaultAnalyticsCollector.MediaPeriodQueueTracker periodQueue = analytics.mediaPeriodQueueTracker;
                periodQueue.getClass();
                periodQueue.mediaPeriodQueue = ImmutableList.copyOf(allPeriodsWrapped);
                if (!allPeriodsWrapped.isEmpty()) {
                    periodQueue.playingMediaPeriod = (MediaSource.MediaPeriodId) allPeriodsWrapped.get(0);
                    MediaSource.MediaPeriodId mediaPeriodId = (MediaSource.MediaPeriodId) this.arg3;
                    mediaPeriodId.getClass();
                    periodQueue.readingMediaPeriod = mediaPeriodId;
                }

                if ((MediaSource.MediaPeriodId) periodQueue.currentPlayerMediaPeriod == null) {
                    periodQueue.currentPlayerMediaPeriod = DefaultAnalyticsCollector.MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(playerWrapper, (ImmutableList) periodQueue.mediaPeriodQueue,
                            (MediaSource.MediaPeriodId) periodQueue.playingMediaPeriod, (Timeline.Period) periodQueue.period);
                }

                periodQueue.updateMediaPeriodTimelines(playerWrapper.getCurrentTimeline());
                return;
            }
            case 20: {
                DefaultAnalyticsCollector analytics = (DefaultAnalyticsCollector) ((MediaSourceList.ForwardingEventListener) this.arg1).this$0.eventListener;
                Pair pair = (Pair) this.arg2;
                // pair.first is unboxed as the window index and pair.second supplies the period id
                // for the downstream format change.
                analytics.onDownstreamFormatChanged((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, (MediaLoadData) this.arg3);
                return;
            }
            default: {
                AudioTrack track = (AudioTrack) this.arg1;
                Handler handler = (Handler) this.arg2;
                ListenerSet<AudioOutput.Listener> listener = (ListenerSet<AudioOutput.Listener>) this.arg3;

                try {
                    // Flushes and releases the track. The finally block still notifies listeners
                    // and updates the shared release count if either call throws.
                    track.flush();
                    track.release();
                } finally {
                    // Listeners are notified only while the handler's thread is alive, and then
                    // only if the listener set reports the correct thread.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(() -> { if (listener.isRunningOnCorrectThread()) listener.sendEvent(AudioOutput.Listener::onReleased); });
                    }

                    synchronized (AudioTrackAudioOutput.releaseExecutorLock) {
                        // The count is decremented under the lock. When it reaches 0 the shared
                        // executor is shut down and set to null.
                        if (--AudioTrackAudioOutput.pendingReleaseCount == 0) {
                            ExecutorService executor = AudioTrackAudioOutput.releaseExecutor;
                            executor.getClass();
                            executor.shutdown();
                            AudioTrackAudioOutput.releaseExecutor = null;
                        }
                    }
                }

                return;
            }
        }
    }

    /**
     * Fixes the case to 8. The file goes into arg3 and the id into arg2, which is the order case 8
     * reads them.
     */
    public TaskRunnable(MusicPlayerActivity activity, XFile file, String id) {
        this.caseId = 8;
        this.arg1 = activity;
        this.arg3 = file;
        this.arg2 = id;
    }
}
