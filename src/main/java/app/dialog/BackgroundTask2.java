/*
 * Runs one of many unrelated jobs, chosen by a task code, so that one Runnable type can be posted
 * to executors, handlers and runOnUiThread. Each constructor fills the three untyped argument
 * slots, and each switch branch casts them back to the types it needs. Several branches do
 * blocking work and then post a new instance with a follow-up code to a main-thread handler, which
 * drops the result if it has gone stale: lyrics 8 then 9, cover art 10 then 11, website icons 21
 * then 23. Branches 16 and 17 form a producer and consumer pair over a shared queue, which ends
 * when an end-of-input marker object is seen.
 */
package app.dialog;

import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.MediaPeriodQueue;
import androidx.media3.exoplayer.MediaSourceList;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import com.google.common.collect.ImmutableList;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.audio.AudioOutput;
import app.data.ErrorNotifier;
import app.data.HexPane;
import app.data.IconUpdate;
import app.data.IntentFactory;
import app.data.Lyrics;
import app.ui.LyricsLoader;
import app.data.MainThread;
import app.data.MediaSession;
import app.data.Metadata;
import app.data.MetadataRequest;
import app.data.MetadataSlot;
import app.data.MetadataWorker;
import app.data.NotificationHelper;
import app.data.PendingDialog;
import app.data.PlaybackHandle;
import app.data.ReaderTask;
import app.data.ResultTarget;
import app.data.ScrollSync;
import app.data.ServiceMode;
import app.dialog.SortComparator;
import com.termux.terminal.TerminalSession;
import app.ui.ThumbnailLoader;
import app.data.TransferJob;
import app.data.TransferRegistry;
import app.data.UserCancelledException;
import app.ui.WebsiteIcons;
import app.databinding.BrowserBinding;
import app.fs2.XFile;
import app.fs2.FileSystem;
import app.fs.local.LocalFileSystem;
import app.terminal.PtyProcess;
import app.transfer.TransferAbort;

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

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;
import com.dormeno.app.StreamProvider;
import com.dormeno.app.ui.FastScrollBar;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.RunCommandActivity;
import com.dormeno.app.ui.SqliteGridView;
import com.dormeno.app.ui.TerminalActivity;
import com.dormeno.app.ui.TextViewerActivity;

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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import androidx.appcompat.app.AlertDialog;
import app.actions.DispatchingLambda;
import app.shell.RootShell;
import app.shell.ProcessWrapper;

/** Runnable whose body is chosen by {@link #taskType}. */
public final class BackgroundTask2 implements Runnable {
    /**
     * Picks the switch branch in run(). Codes 0 to 27 have their own branches, and any other value
     * runs the default branch that releases an AudioTrack.
     */
    public final int taskType;
    /**
     * The three slots hold whatever the chosen branch casts them to. A constructor that fills them
     * with the wrong types fails only later, with a ClassCastException inside run().
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The parameter order does not follow the field names: fileItem goes into second, not first.
     */
    public BackgroundTask2(int taskType, XFile fileItem, Object first, Object third) {
        this.taskType = taskType;
        this.first = first;
        this.second = fileItem;
        this.third = third;
    }

    /**
     * Ends a transfer and reports it. The job is detached from the registry, a summary and a title
     * are chosen, a notification is shown, the dispatcher runs, any pending dialog is closed and
     * acted on, the job's deferred is completed, and in most cases a finish broadcast is sent. The
     * registry is cleared before anything user-visible happens.
     */
    private final void finishTransfer() {
        TransferJob transferJob = (TransferJob) this.first;
        TransferRegistry transferRegistry = TransferRegistry.INSTANCE;
        Context context = (Context) this.third;
        DispatchingLambda dispatcher = (DispatchingLambda) this.second;
        T2.i.e("$s", transferJob);
        // Clearing the worker and the registry's current job first means nothing still sees this
        // job as running while it is being reported.
        transferJob.worker = null;
        TransferRegistry.current = null;
        // The pending dialog is read and cleared in one step, so only this call dismisses it and
        // runs its callbacks.
        PendingDialog pendingDialog = TransferRegistry.pendingDialog;
        TransferRegistry.pendingDialog = null;
        // A cancelled service-mode job drops its progress tracker. A service-mode job without
        // keepAlive is queued on finished. A non-service job is kept as last only when no dialog
        // was waiting for it.
        if (transferJob.mode instanceof ServiceMode) {
            if (transferJob.cancelled.get()) {
                ProgressTracker progressTracker = transferJob.tracker;
                if (progressTracker != null) {
                    progressTracker.cancel();
                }
                transferJob.tracker = null;
            }
            // The finished deque is changed under the registry's monitor; code that reads it
            // elsewhere needs the same lock.
            synchronized (transferRegistry) {
                if (!((ServiceMode) transferJob.mode).keepAlive) {
                    TransferRegistry.finished.addLast(transferJob);
                }
            }
        } else if (pendingDialog == null) {
            TransferRegistry.last = transferJob;
        }
        E2.g_2 result = transferJob.result;
        Throwable th = result != null ? E2.g_2.a(result.X) : null;
        // A cancellation, whether from the flag or a TransferAbort failure, counts as cancelled
        // and not as an error, so its message is never shown.
        boolean z3 = transferJob.cancelled.get() || (th instanceof TransferAbort);
        String str;
        // Summary text in order of priority: cancelled, then the error message (or the
        // unknown-error string when it is null), then the file count, then the nothing-done
        // string. For example, a clean job with count 3 gets notify_files_count formatted with 3.
        if (z3) {
            str = context.getString(R.string.notify_cancelled);
        } else if (th != null) {
            String message = th.getMessage();
            if (message == null) {
                String string = context.getString(R.string.err_unknown);
                T2.i.d("getString(...)", string);
                message = string;
            }
            str = message;
        } else if (transferJob.count > 0) {
            str = context.getString(R.string.notify_files_count, Integer.valueOf(transferJob.count));
        } else {
            str = context.getString(R.string.notify_files_nothing);
        }
        T2.i.b(str);
        NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
        // A service-mode job always gets title_upload. Other jobs use their own notice resource if
        // they have one, and otherwise upload_done or upload_failed depending on whether a failure
        // was recorded.
        String string2 = context.getString(transferJob.mode instanceof ServiceMode ? R.string.title_upload : transferJob.hasNotice() ? transferJob.noticeRes : th == null ? R.string.upload_done : R.string.upload_failed);
        T2.i.d("getString(...)", string2);
        // The job's own detail text is used only for a clean job without a notice; in every other
        // case the detail repeats the summary.
        String str3 = !transferJob.hasNotice() && th == null ? transferJob.detail : str;
        int i4 = MainActivity.noFlags;
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(872415232);
        intent.putExtra("show_transfer", true);
        // True for every non-service job, and for a service-mode job only when it really failed
        // rather than being cancelled.
        boolean z4 = !(transferJob.mode instanceof ServiceMode) || (th != null && !z3);
        ProgressTracker tracker = transferJob.tracker;
        // A null tracker counts as not completed here, so the second-to-last flag is true both
        // without a tracker and with an unfinished one.
        NotificationHelper.show(context, string2, str, str3, z3, intent, z4, !(tracker != null && tracker.completed), th != null);
        dispatcher.invoke();
        // With a waiting dialog, the dismissed callback runs before the dialog is closed, and a
        // throw from dismiss is passed on without stopping the flow. A service-mode job then
        // restarts its source; any other job is handed to onRetry only when canRetry returns true.
        if (pendingDialog != null) {
            ((kotlin.jvm.functions.Function0) pendingDialog.onDismissed).invoke();
            try {
                pendingDialog.dialog.dismiss();
            } catch (Throwable th2) {
                T3.d_2.t(th2);
            }
            if (transferJob.mode instanceof ServiceMode) {
                IntentFactory.start(pendingDialog.source, false);
            } else if (((Boolean) ((kotlin.jvm.functions.Function0) pendingDialog.canRetry).invoke()).booleanValue()) {
                ((kotlin.jvm.functions.Function1) pendingDialog.onRetry).invoke(transferJob);
            }
        }
        // Complete the transfer job with Unit.
        kotlinx.coroutines.CompletableDeferred completion = transferJob.completion;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The deferred completes only after the notification and the dialog handling, so code
        // awaiting it sees the registry already cleared.
        completion.complete(unit);
        // A non-service job that had a dialog has already been handled through that dialog, so it
        // skips the broadcast.
        if (pendingDialog != null && !(transferJob.mode instanceof ServiceMode)) {
            return;
        }
        Intent intent2 = new Intent("com.dormeno.app.TRANSFER_FINISHED");
        // setPackage limits delivery to receivers inside this app's own package.
        intent2.setPackage(context.getPackageName());
        context.sendBroadcast(intent2);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch reads the slots in its own order; check the matching constructor before
        // changing a branch.
        switch (taskType) {
            // Fills the write end of a descriptor pair, index 1 of the array, from the file's
            // input stream. If the write end cannot be wrapped, the branch returns at once, and
            // failures are passed on rather than thrown.
            case 0:
                ParcelFileDescriptor[] parcelFileDescriptorArr = (ParcelFileDescriptor[]) this.first;
                MediaStore shareChooser = StreamProvider.Companion;
                FileSystem fileSystem = (FileSystem) this.third;
                XFile fileItem = (XFile) this.second;
                ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream;
                try {
                    // AutoCloseOutputStream closes the descriptor when the stream itself is
                    // closed.
                    autoCloseOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptorArr[1]);
                } catch (Throwable th) {
                    T3.d_2.t(th);
                    return;
                }
                try {
                    InputStream openInput = fileSystem.openInputStream(fileItem);
                    // The stream, the output and the number 1048576 go to a helper. On either
                    // outcome a.a_2.u then receives the input stream together with the caught
                    // throwable or null.
                    try {
                        Y.i.k(openInput, autoCloseOutputStream, 1048576);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            a.a_2.u(openInput, th);
                            throw th2;
                        }
                    }
                    a.a_2.u(openInput, null);
                } catch (Throwable th3) {
                    try {
                        try {
                            throw th3;
                        } catch (Throwable th4) {
                            a.a_2.u(autoCloseOutputStream, th3);
                            throw th4;
                        }
                    } catch (Throwable th5) {
                        T3.d_2.t(th5);
                    }
                    return;
                }
                // The normal close of the output is guarded on its own, so a failing close does
                // not reach the caller.
                try {
                    a.a_2.u(autoCloseOutputStream, null);
                } catch (Throwable th6) {
                    T3.d_2.t(th6);
                }
                return;
            // Loads emoji metadata through the platform's default font-request config. The given
            // thread pool becomes the loader's executor, and the wrapping callback shuts the pool
            // down in finally after forwarding either success or failure to the client callback.
            case 1:
                EmojiCompatInitializer.BackgroundDefaultLoader fontRequestConfig = (EmojiCompatInitializer.BackgroundDefaultLoader) this.first;
                EmojiCompat.MetadataRepoLoaderCallback clientSetup = (EmojiCompat.MetadataRepoLoaderCallback) this.third;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.second;
                // getClass() here works only as a null check: a null loader throws before any work
                // starts.
                fontRequestConfig.getClass();
                try {
                    FontRequestEmojiCompatConfig findProvider = DefaultEmojiCompatConfig.create(fontRequestConfig.mContext);
                    if (findProvider != null) {
                        EmojiCompat.MetadataRepoLoader fontProvider = (EmojiCompat.MetadataRepoLoader) findProvider.mMetadataLoader;
                        FontRequestEmojiCompatConfig.FontRequestMetadataLoader fontLoader = (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) fontProvider;
                        // The executor is assigned under the loader's own lock, the same lock the
                        // loader holds when it uses the executor.
                        synchronized (fontLoader.mLock) {
                            fontLoader.mExecutor = threadPoolExecutor;
                        }
                        ((EmojiCompat.MetadataRepoLoader) findProvider.mMetadataLoader).load(new EmojiCompat.MetadataRepoLoaderCallback() {
                            @Override
                            public void onLoaded(MetadataRepo metadataRepo) {
                                try {
                                    clientSetup.onLoaded(metadataRepo);
                                } finally {
                                    threadPoolExecutor.shutdown();
                                }
                            }

                            @Override
                            public void onFailed(Throwable throwable) {
                                try {
                                    clientSetup.onFailed(throwable);
                                } finally {
                                    threadPoolExecutor.shutdown();
                                }
                            }
                        });
                        return;
                    }
                    // Throwing inside the try sends the case where no provider exists into the
                    // same catch, so the client hears of it through onFailed and the pool is still
                    // shut down.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th5) {
                    clientSetup.onFailed(th5);
                    threadPoolExecutor.shutdown();
                    return;
                }
            // Closes the progress dialog first, ignoring errors from dismiss, and then reports any
            // failure carried in first. A UserCancelledException is dropped silently.
            case 2:
                AlertDialog appDialog = (AlertDialog) this.second;
                try {
                    appDialog.dismiss();
                } catch (Throwable th6) {
                    T3.d_2.t(th6);
                }
                Throwable exceptionOrNull = E2.g_2.a(this.first);
                if (exceptionOrNull != null && !(exceptionOrNull instanceof UserCancelledException)) {
                    ErrorNotifier errorNotifier = ErrorNotifier.INSTANCE;
                    Context context = (Context) this.third;
                    T2.i.b(context);
                    String message = exceptionOrNull.getMessage();
                    if (message == null) {
                        // If an exception has no message, its simple class name is used so the
                        // error text is never empty.
                        message = exceptionOrNull.getClass().getSimpleName();
                    }
                    String string = context.getString(R.string.err_task_failed, message);
                    T2.i.d("getString(...)", string);
                    // The error is shown through ErrorNotifier's handler and not directly, so this
                    // branch does not itself touch UI from the thread it runs on.
                    ErrorNotifier.handler.post(new TaskRunnable(context, 4, string));
                    return;
                }
                return;
            // Applies the read metadata. The finally block marks the slot not busy and releases it
            // even when apply throws, so a failed read does not keep the slot.
            case 3:
                Metadata metadata = (Metadata) this.third;
                Handler handler = MetadataWorker.HANDLER;
                MetadataRequest metadataRequest = (MetadataRequest) this.first;
                MetadataSlot metadataSlot = (MetadataSlot) this.second;
                try {
                    MetadataWorker.apply(metadataRequest, metadata);
                    return;
                } finally {
                    metadataSlot.busy = false;
                    MetadataWorker.releaseSlot(metadataSlot);
                }
            // The drawable is set only if the view's tag still equals the key it was loaded for. A
            // recycled view that was rebound to another key in the meantime keeps its current
            // image.
            case 4:
                ImageView imageView = (ImageView) this.first;
                T2.i.e("$view", imageView);
                String str = (String) this.third;
                T2.i.e("$key", str);
                if (T2.i.a(imageView.getTag(), str)) {
                    imageView.setImageDrawable((Drawable) this.second);
                    return;
                }
                return;
            // Releases the player and the playback handle held in the Ref holders, each in its own
            // try so that a failure in one does not skip the other. The latch is counted down
            // after both attempts, whatever their outcome, so the waiting thread is not left
            // blocked.
            case 5:
                CountDownLatch countDownLatch = (CountDownLatch) this.first;
                kotlin.jvm.internal.Ref.ObjectRef objectRef = (kotlin.jvm.internal.Ref.ObjectRef) this.third;
                kotlin.jvm.internal.Ref.ObjectRef objectRef2 = (kotlin.jvm.internal.Ref.ObjectRef) this.second;
                try {
                    ExoPlayer playable = (ExoPlayer) objectRef.element;
                    if (playable != null) {
                        playable.release();
                    }
                } catch (Throwable th7) {
                    T3.d_2.t(th7);
                }
                try {
                    PlaybackHandle playbackHandle = (PlaybackHandle) objectRef2.element;
                    if (playbackHandle != null) {
                        playbackHandle.release();
                    }
                } catch (Throwable th8) {
                    T3.d_2.t(th8);
                }
                countDownLatch.countDown();
                return;
            // Resolves a link target off the main thread. A failed read becomes null, and the
            // string or null is posted to the main handler for the result target.
            case 6:
                LocalFileSystem localFileSystem = (LocalFileSystem) this.first;
                XFile fileItem2 = (XFile) this.second;
                ResultTarget resultTarget = (ResultTarget) this.third;
                Object obj;
                try {
                    obj = localFileSystem.readLink(fileItem2);
                } catch (Throwable th9) {
                    obj = T3.d_2.t(th9);
                }
                String str2 = (String) (obj instanceof kotlin.Result.Failure ? null : obj);
                MainThread.handler.post(new TaskRunnable(resultTarget, 8, str2));
                return;
            // Updates the dialog text only while the activity is neither finishing nor destroyed
            // and the dialog is still showing; in any other state the update is dropped.
            case 7:
                Activity activity = (Activity) this.first;
                T2.i.e("$activity", activity);
                String str3 = (String) this.second;
                T2.i.e("$message", str3);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                AlertDialog appDialog2 = (AlertDialog) this.third;
                if (!appDialog2.isShowing()) {
                    return;
                }
                appDialog2.setMessage(str3);
                return;
            // Loads lyrics on the current thread, turning a failure into null. The generic
            // constructor then builds a code-9 task with the activity in first, the id in third
            // and the lyrics in second, run on the UI thread.
            case 8:
                int i3 = MusicPlayerActivity.requestCode;
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) this.first;
                T2.i.e("this$0", musicPlayerActivity);
                XFile fileItem3 = (XFile) this.second;
                String str4 = (String) this.third;
                T2.i.e("$id", str4);
                Object obj2;
                try {
                    obj2 = LyricsLoader.load(fileItem3);
                } catch (Throwable th10) {
                    obj2 = T3.d_2.t(th10);
                }
                musicPlayerActivity.runOnUiThread(new BackgroundTask2(musicPlayerActivity, str4, (Lyrics) (obj2 instanceof kotlin.Result.Failure ? null : obj2), 9));
                return;
            // Lyrics are shown only if the player's currentId still equals the id they were loaded
            // for. Lyrics that arrive late for a track already skipped are discarded, as are those
            // arriving while the activity is finishing.
            case 9:
                int i4 = MusicPlayerActivity.requestCode;
                MusicPlayerActivity musicPlayerActivity2 = (MusicPlayerActivity) this.first;
                T2.i.e("this$0", musicPlayerActivity2);
                String str5 = (String) this.third;
                T2.i.e("$id", str5);
                if (T2.i.a(musicPlayerActivity2.currentId, str5) && !musicPlayerActivity2.isFinishing()) {
                    BrowserBinding browserBinding = musicPlayerActivity2.b;
                    // An unset binding ends in a thrown exception instead of a silent skip.
                    if (browserBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    browserBinding.lyricsView.setLyrics((Lyrics) this.second);
                    return;
                }
                return;
            // Extracts cover art with size argument 512, and any failure becomes a null bitmap.
            // The result goes to the service's handler as a code-11 task carrying the request it
            // belongs to.
            case 10:
                XFile fileItem4 = (XFile) this.second;
                int i5 = MusicService.initMarker;
                MusicService musicService = (MusicService) this.first;
                T2.i.e("this$0", musicService);
                Object obj3;
                try {
                    ThumbnailLoader thumbnailLoader = ThumbnailLoader.INSTANCE;
                    obj3 = ThumbnailLoader.extractCover(fileItem4, 512);
                } catch (Throwable th11) {
                    obj3 = T3.d_2.t(th11);
                }
                Bitmap bitmap = (Bitmap) (obj3 instanceof kotlin.Result.Failure ? null : obj3);
                musicService.handler.post(new BackgroundTask2(musicService, (ResourceRequest) this.third, bitmap, 11));
                return;
            // The cover is stored only if the service is not destroyed and the session's current
            // request has the same id. A null bitmap is stored as well, replacing any earlier
            // cover, before the notification is rebuilt.
            case 11:
                int i6 = MusicService.initMarker;
                MusicService musicService2 = (MusicService) this.first;
                T2.i.e("this$0", musicService2);
                if (!musicService2.destroyed) {
                    MediaSession mediaSession2 = MediaSession.INSTANCE;
                    ResourceRequest current = MediaSession.current();
                    Object currentId = current != null ? current.getId() : null;
                    ResourceRequest request = (ResourceRequest) this.third;
                    if (T2.i.a(currentId, request.getId())) {
                        musicService2.coverArt = (Bitmap) this.second;
                        musicService2.coverArtId = request.getId();
                        musicService2.updateNotification();
                        return;
                    }
                    return;
                }
                return;
            // With nothing supported to share, a toast is shown and the file is opened directly
            // instead. Otherwise a chooser titled from the file name is started through the media
            // session, followed by the music player screen.
            case 12:
                List list = (List) this.first;
                Context context2 = (Context) this.third;
                T2.i.e("$ctx", context2);
                XFile fileItem5 = (XFile) this.second;
                if (list.isEmpty()) {
                    Toast.makeText(context2, R.string.share_nothing_supported, 0).show();
                    int i7 = TextViewerActivity.classInit;
                    IntentFactory.openFile(context2, fileItem5, 12);
                    return;
                }
                String name = fileItem5.getName();
                String substringBeforeLast = b3.j_2.C1(name, '.', name);
                // If the derived title is empty, the full file name is used so the chooser always
                // gets a title.
                if (substringBeforeLast.length() == 0) {
                    substringBeforeLast = fileItem5.getName();
                }
                MediaSession mediaSession = MediaSession.INSTANCE;
                MediaSession.launch(context2, ShareChooser.INSTANCE.buildChooser(context2, substringBeforeLast, list), 0, 8);
                context2.startActivity(new Intent(context2, MusicPlayerActivity.class));
                return;
            // Connects to the saved entry off the UI thread, turning a failure into a null string.
            // The result, the activity and both connection records then go to the UI thread in a
            // ReaderTask.
            case 13:
                SavedConnection packageRecord = (SavedConnection) this.third;
                int i8 = RunCommandActivity.classInit;
                RunCommandActivity runCommandActivity = (RunCommandActivity) this.first;
                Object obj5;
                try {
                    ConcurrentHashMap concurrentHashMap = SourceManager.connections;
                    obj5 = SourceManager.connect(runCommandActivity, packageRecord, SwitchLambda.UNIT_CONSUMER);
                } catch (Throwable th12) {
                    obj5 = T3.d_2.t(th12);
                }
                runCommandActivity.runOnUiThread(new ReaderTask((String) (obj5 instanceof kotlin.Result.Failure ? null : obj5), runCommandActivity, packageRecord, (SavedConnection) this.second));
                return;
            case 14:
                ScrollSync.attach((FastScrollBar) this.first, (RecyclerView) this.third, (HexPane) this.second);
                return;
            // pendingLookup is cleared even when the result is discarded, so a new lookup can be
            // scheduled.
            case 15:
                int i9 = SqliteGridView.classInit;
                SqliteGridView sqliteGridView = (SqliteGridView) this.first;
                T2.i.e("this$0", sqliteGridView);
                Iterable iterable = (LinkedHashSet) this.second;
                T2.i.e("$missing", iterable);
                sqliteGridView.pendingLookup = false;
                // Results are delivered only while the view is attached and still showing the same
                // table. Each missing entry reaches the callback once, in the set's insertion
                // order.
                if (sqliteGridView.isAttachedToWindow() && T2.i.a(sqliteGridView.tableName, (String) this.third)) {
                    kotlin.jvm.functions.Function1 callback = sqliteGridView.missingCallback;
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        callback.invoke(it.next());
                    }
                    return;
                }
                return;
            case 16:
                // Reads input chunks into the queue until the session closes or input ends.
                TerminalSession terminalSession = (TerminalSession) this.first;
                kotlin.jvm.functions.Function1 callback2 = (kotlin.jvm.functions.Function1) this.third;
                LinkedBlockingQueue linkedBlockingQueue = (LinkedBlockingQueue) this.second;
                Set set = TerminalActivity.sessions;
                T2.i.e("$readInput", callback2);
                // One 4096-byte buffer is reused for every read, so each chunk must be copied to
                // exactly the returned length before it is queued. A read of 10 bytes, for
                // example, queues a 10-byte array.
                byte[] bArr = new byte[4096];
                try {
                    while (!terminalSession.closed) {
                        int intValue = ((Number) callback2.invoke(bArr)).intValue();
                        // A zero or negative count from the read callback means input has ended,
                        // and it stops the loop through the finally block.
                        if (intValue <= 0) {
                            return;
                        }
                        byte[] copyOf = Arrays.copyOf(bArr, intValue);
                        T2.i.d("copyOf(...)", copyOf);
                        // offer does not block. When the queue is full, the oldest chunk is
                        // dropped and the offer tried again, so the newest input is kept at the
                        // cost of older input.
                        while (!linkedBlockingQueue.offer(copyOf)) {
                            linkedBlockingQueue.poll();
                        }
                    }
                    return;
                } catch (Exception e3) {
                    Log.e("TwigTerm", "stdin drain", e3);
                    return;
                } finally {
                    terminalSession.close();
                    linkedBlockingQueue.clear();
                    linkedBlockingQueue.offer(TerminalActivity.END_OF_INPUT);
                }
            case 17:
                // Writes queued chunks to the terminal until the end marker arrives.
                TerminalSession terminalSession2 = (TerminalSession) this.first;
                TerminalActivity terminalActivity = (TerminalActivity) this.third;
                LinkedBlockingQueue linkedBlockingQueue2 = (LinkedBlockingQueue) this.second;
                Set set2 = TerminalActivity.sessions;
                T2.i.e("this$0", terminalActivity);
                while (!terminalSession2.closed) {
                    Object obj6;
                    try {
                        // take blocks until a chunk arrives. If it fails, for example on
                        // interrupt, the failure becomes null and ends the loop.
                        obj6 = (byte[]) linkedBlockingQueue2.take();
                    } catch (Throwable th13) {
                        obj6 = T3.d_2.t(th13);
                    }
                    if (obj6 instanceof kotlin.Result.Failure) {
                        obj6 = null;
                    }
                    byte[] bArr2 = (byte[]) obj6;
                    // The end marker is compared by reference, so only the shared END_OF_INPUT
                    // array stops the writer. An ordinary chunk with the same bytes does not.
                    if (bArr2 == null || bArr2 == TerminalActivity.END_OF_INPUT) {
                        return;
                    }
                    Object writeResult;
                    try {
                        PtyProcess pty = terminalSession2.pty;
                        if (pty != null) {
                            int length = bArr2.length;
                            // Each chunk is written and flushed while the pty lock is held, so it
                            // is not interleaved with other writers that take the same lock.
                            synchronized (pty.lock) {
                                pty.session.stdin.write(bArr2, 0, length);
                                pty.session.stdin.flush();
                            }
                            writeResult = E2.k_2.a;
                        } else {
                            // When no pty exists the chunk is discarded without a log entry,
                            // because only a failure result is reported below.
                            writeResult = null;
                        }
                    } catch (Throwable th14) {
                        writeResult = T3.d_2.t(th14);
                    }
                    Throwable exceptionOrNull2 = E2.g_2.a(writeResult);
                    // A failed write is logged with its size in bytes and the loop goes on to the
                    // next chunk, so one bad write does not end the session.
                    if (exceptionOrNull2 != null) {
                        Log.w("TwigTerm", "stdin write dropped " + bArr2.length + "B", exceptionOrNull2);
                    }
                }
                return;
            // Prefetches a thumbnail and ignores any failure. The waiter task is posted to the
            // main handler either way, so whatever waits on it is never left hanging.
            case 18:
                Waiter waiter = (Waiter) this.first;
                Context context3 = (Context) this.third;
                XFile fileItem6 = (XFile) this.second;
                ThumbnailLoader thumbnailLoader2 = ThumbnailLoader.INSTANCE;
                try {
                    thumbnailLoader2.prefetch(context3, fileItem6);
                } catch (Throwable th14) {
                    T3.d_2.t(th14);
                }
                ThumbnailLoader.mainHandler.post(new app.anim.TaskRunner(15, waiter));
                return;
            // Trims the thumbnail cache when due, then loads one thumbnail for the key in first
            // and records the outcome, posting the bitmap or null to the main handler.
            case 19:
                String str6 = (String) this.first;
                Context context4 = (Context) this.third;
                XFile fileItem7 = (XFile) this.second;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long j3 = elapsedRealtime - ThumbnailLoader.lastCleanupMs;
                ThumbnailLoader thumbnailLoader3 = ThumbnailLoader.INSTANCE;
                // Trim the thumbnail cache at most every ten minutes.
                if (j3 > 600000) {
                    // The timestamp is set before the scan, so a scan that fails is not retried
                    // until the next interval has passed.
                    ThumbnailLoader.lastCleanupMs = elapsedRealtime;
                    try {
                        File[] listFiles = ThumbnailLoader.cacheDir(context4).listFiles();
                        if (listFiles != null) {
                            int length = listFiles.length;
                            long j4 = 0;
                            for (int i10 = 0; i10 < length; i10++) {
                                j4 += listFiles[i10].length();
                            }
                            // Above 104857600 bytes in total, files are deleted in
                            // SortComparator(8) order until the total is at most 83886080. For
                            // example, from 110000000 bytes, removing files of 20000000 and
                            // 10000000 leaves 80000000 and stops the loop.
                            if (j4 > 104857600) {
                                Iterator it2 = F2.h_2.R0(listFiles, new SortComparator(8)).iterator();
                                while (true) {
                                    if (!it2.hasNext()) {
                                        break;
                                    }
                                    File file = (File) it2.next();
                                    // A file's size is subtracted before it is deleted, whether or
                                    // not the delete succeeds.
                                    j4 -= file.length();
                                    file.delete();
                                    if (j4 <= 83886080) {
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Throwable th15) {
                        T3.d_2.t(th15);
                    }
                }
                Object obj7;
                try {
                    obj7 = ThumbnailLoader.loadThumbnail(context4, fileItem7, str6);
                } catch (Throwable th16) {
                    obj7 = T3.d_2.t(th16);
                }
                Bitmap bitmap2 = (Bitmap) (obj7 instanceof kotlin.Result.Failure ? null : obj7);
                // Each failure records its time and raises the key's count. From the second
                // failure on, a key newly added to the blacklist set is also appended as a line to
                // thumbs_blacklist in the cache directory. Because add returns false for a key
                // already present, each key is appended at most once per loaded set.
                if (bitmap2 == null) {
                    Map hashMap = ThumbnailLoader.failedAt;
                    T2.i.d("failed", hashMap);
                    hashMap.put(str6, Long.valueOf(System.currentTimeMillis()));
                    Map hashMap2 = ThumbnailLoader.failCounts;
                    Integer num = (Integer) hashMap2.get(str6);
                    int intValue2 = (num != null ? num.intValue() : 0) + 1;
                    hashMap2.put(str6, Integer.valueOf(intValue2));
                    if (intValue2 >= 2 && thumbnailLoader3.blacklist(context4).add(str6)) {
                        try {
                            File cacheDir = context4.getCacheDir();
                            P2.j_2.j0(new File(cacheDir, "thumbs_blacklist"), str6 + "\n");
                        } catch (Throwable th17) {
                            T3.d_2.t(th17);
                        }
                    }
                } else {
                    // A success clears the key's failure records, so a thumbnail that once failed
                    // and now loads starts again from a count of zero.
                    ThumbnailLoader.failedAt.remove(str6);
                    ThumbnailLoader.failCounts.remove(str6);
                    ThumbnailLoader.cache.put(str6, bitmap2);
                }
                // The result is posted even when it is null, so listeners for the key are always
                // told the load finished.
                ThumbnailLoader.mainHandler.post(new TaskRunnable(str6, 21, bitmap2));
                return;
            case 20:
                finishTransfer();
                return;
            // Looks for the site icon in the memory cache, then on disk, and hands the result,
            // possibly null, to the callback as a code-23 task on the icon handler.
            case 21:
                ServerSite site = (ServerSite) this.first;
                T2.i.e("$site", site);
                kotlin.jvm.internal.Lambda invokable = (kotlin.jvm.internal.Lambda) this.second;
                Bitmap cached = WebsiteIcons.cached(site);
                if (cached == null) {
                    Context context5 = (Context) this.third;
                    T2.i.b(context5);
                    Object obj8;
                    try {
                        File cacheFile = WebsiteIcons.cacheFile(context5, site);
                        obj8 = null;
                        // Only files up to 1048576 bytes are read. A first decode reads just the
                        // bounds, and a full decode happens only when both width and height are
                        // between 1 and 256. A 300x200 file, for example, is rejected and leaves
                        // the icon null.
                        if (cacheFile.isFile() && cacheFile.length() <= 1048576) {
                            byte[] readBytes = P2.j_2.l0(cacheFile);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(readBytes, 0, readBytes.length, options);
                            int i13 = options.outWidth;
                            if (1 <= i13 && i13 < 257) {
                                int i14 = options.outHeight;
                                if (1 <= i14 && i14 < 257) {
                                    obj8 = BitmapFactory.decodeByteArray(readBytes, 0, readBytes.length);
                                }
                            }
                        }
                    } catch (Throwable th18) {
                        obj8 = T3.d_2.t(th18);
                    }
                    Bitmap bitmap3 = (Bitmap) (obj8 instanceof kotlin.Result.Failure ? null : obj8);
                    if (bitmap3 != null) {
                        // A bitmap read from disk goes into the memory cache, so the next lookup
                        // for the site finds it without reading the file.
                        WebsiteIcons.cache.put(WebsiteIcons.cacheKey(site), bitmap3);
                        cached = bitmap3;
                    }
                }
                WebsiteIcons.handler.post(new BackgroundTask2((kotlin.jvm.functions.Function1) invokable, site, cached));
                return;
            case 22:
                // Normalises and stores a site icon, but only while the site still has an icon URL
                // and the bitmap has not been recycled. Any exception ends in a logged warning
                // instead of being thrown.
                ServerSite serverSite = (ServerSite) this.third;
                T2.i.e("$site", serverSite);
                Bitmap bitmap4 = (Bitmap) this.second;
                Handler handler2 = WebsiteIcons.handler;
                Context context6 = (Context) this.first;
                T2.i.b(context6);
                if (WebsiteIcons.iconUrl(context6, serverSite) != null && !bitmap4.isRecycled()) {
                    try {
                        // The side length is the larger side of the bitmap, capped at 256. An
                        // empty bitmap gives 0 and is skipped.
                        int min = Math.min(256, Math.max(bitmap4.getWidth(), bitmap4.getHeight()));
                        if (min <= 0) {
                            return;
                        }
                        // Scale the icon to fit a square of at most 256 pixels.
                        Bitmap createBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
                        T2.i.d("createBitmap(...)", createBitmap);
                        float f = min;
                        // The image is fitted inside the square and centred, never enlarged. A
                        // 512x256 icon scales by 0.5 to 256x128 with a top offset of 64, while a
                        // 64x32 icon gives a 64 square with scale 1 and a top offset of 16.
                        float min2 = Math.min(f / bitmap4.getWidth(), f / bitmap4.getHeight());
                        float width = bitmap4.getWidth() * min2;
                        float height = bitmap4.getHeight() * min2;
                        Canvas canvas = new Canvas(createBitmap);
                        canvas.drawBitmap(bitmap4, null, new RectF((f - width) / 2, (f - height) / 2, (width + f) / 2, (f + height) / 2), new Paint(3));
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        boolean compressed;
                        byte[] byteArray = null;
                        try {
                            compressed = createBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            if (compressed) {
                                byteArray = byteArrayOutputStream.toByteArray();
                            }
                        } catch (Throwable th19) {
                            try {
                                throw th19;
                            } catch (Throwable th20) {
                                a.a_2.u(byteArrayOutputStream, th19);
                                throw th20;
                            }
                        }
                        a.a_2.u(byteArrayOutputStream, null);
                        // If PNG compression fails nothing is stored, which also keeps the
                        // still-null byte array from being used below.
                        if (!compressed) {
                            return;
                        }
                        File cacheFile2 = WebsiteIcons.cacheFile(context6, serverSite);
                        // The file is rewritten only when it is missing, has a different size or
                        // has different bytes, so an unchanged icon is not written again.
                        boolean z3 = !cacheFile2.isFile() || cacheFile2.length() != ((long) byteArray.length) || !Arrays.equals(P2.j_2.l0(cacheFile2), byteArray);
                        if (z3) {
                            File parentFile = cacheFile2.getParentFile();
                            if (parentFile != null) {
                                parentFile.mkdirs();
                            }
                            // AtomicFile writes to a side file and swaps it in on finishWrite. A
                            // failed write calls failWrite and rethrows, leaving any earlier file
                            // as it was.
                            AtomicFile atomicFile = new AtomicFile(cacheFile2);
                            FileOutputStream startWrite = atomicFile.startWrite();
                            try {
                                startWrite.write(byteArray);
                                atomicFile.finishWrite(startWrite);
                            } catch (Exception e4) {
                                atomicFile.failWrite(startWrite);
                                throw e4;
                            }
                        }
                        WebsiteIcons.cache.put(WebsiteIcons.cacheKey(serverSite), createBitmap);
                        // The changed flag goes with the update, so the receiver can tell a new
                        // icon from one that was already on disk.
                        WebsiteIcons.handler.post(new IconUpdate(context6, serverSite, createBitmap, z3));
                        return;
                    } catch (Exception e) {
                        Log.w("WebsiteIcons", "Could not cache website icon", e);
                    }
                }
                return;
            // Runs on the icon handler. The memory cache is checked again and preferred over the
            // bitmap carried in, and the callback may receive null.
            case 23:
                kotlin.jvm.internal.Lambda invokable2 = (kotlin.jvm.internal.Lambda) this.first;
                ServerSite site2 = (ServerSite) this.third;
                T2.i.e("$site", site2);
                Bitmap cached2 = WebsiteIcons.cached(site2);
                if (cached2 == null) {
                    cached2 = (Bitmap) this.second;
                }
                ((kotlin.jvm.functions.Function1) invokable2).invoke(cached2);
                return;
            // The view transition on the container ends before the animation effect is marked
            // complete on its operation.
            case 24:
                ViewGroup viewGroup = (ViewGroup) this.first;
                T2.i.e("$container", viewGroup);
                DefaultSpecialEffectsController.AnimationEffect viewTransition = (DefaultSpecialEffectsController.AnimationEffect) this.second;
                T2.i.e("this$0", viewTransition);
                View view = (View) this.third;
                viewGroup.endViewTransition(view);
                viewTransition.getAnimationInfo().getOperation().completeEffect(viewTransition);
                return;
            // Wraps the process's error stream in a reader and passes it, with a ModeCallback
            // holding the line sink and the shell, to a helper. Any failure is passed on instead
            // of thrown.
            case 25:
                kotlin.collections.ArrayDeque lineSink = (kotlin.collections.ArrayDeque) this.second;
                RootShell commandLock = (RootShell) this.first;
                T2.i.e("this$0", commandLock);
                ProcessWrapper processWrapper = (ProcessWrapper) this.third;
                T2.i.e("$p", processWrapper);
                try {
                    InputStream errorStream = processWrapper.process.getErrorStream();
                    T2.i.d("getErrorStream(...)", errorStream);
                    w3.t_2.E(new BufferedReader(new InputStreamReader(errorStream)), new ModeCallback(lineSink, 28, commandLock));
                    return;
                } catch (Throwable th21) {
                    T3.d_2.t(th21);
                    return;
                }
            // Publishes a new media period queue to the analytics collector's tracker. A non-empty
            // list makes its first item the playing period and the id in second the reading
            // period. The current player period is searched for only when none is set, and the
            // timelines are then refreshed from the player.
            case 26:
                MediaPeriodQueue updater = (MediaPeriodQueue) this.first;
                // These getClass() calls act as null checks on the updater, the player and the
                // tracker.
                updater.getClass();
                ImmutableList items = ((ImmutableList.Builder) this.third).build();
                DefaultAnalyticsCollector state = (DefaultAnalyticsCollector) updater.analyticsCollector;
                Player mediaPlayer = state.player;
                mediaPlayer.getClass();
                DefaultAnalyticsCollector.MediaPeriodQueueTracker periodQueue = state.mediaPeriodQueueTracker;
                periodQueue.getClass();
                periodQueue.mediaPeriodQueue = ImmutableList.copyOf(items);
                if (!items.isEmpty()) {
                    periodQueue.playingMediaPeriod = (MediaSource.MediaPeriodId) items.get(0);
                    MediaSource.MediaPeriodId currentItem = (MediaSource.MediaPeriodId) this.second;
                    currentItem.getClass();
                    periodQueue.readingMediaPeriod = currentItem;
                }
                if (((MediaSource.MediaPeriodId) periodQueue.currentPlayerMediaPeriod) == null) {
                    periodQueue.currentPlayerMediaPeriod = DefaultAnalyticsCollector.MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(mediaPlayer, (ImmutableList) periodQueue.mediaPeriodQueue, (MediaSource.MediaPeriodId) periodQueue.playingMediaPeriod, (Timeline.Period) periodQueue.period);
                }
                periodQueue.updateMediaPeriodTimelines(mediaPlayer.getCurrentTimeline());
                return;
            // Passes a downstream format change to the analytics collector, taking the window
            // index and the period id from the pair's two parts.
            case 27:
                DefaultAnalyticsCollector playbackState = (DefaultAnalyticsCollector) ((MediaSourceList.ForwardingEventListener) this.first).this$0.eventListener;
                Pair pair = (Pair) this.third;
                playbackState.onDownstreamFormatChanged((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, (MediaLoadData) this.second);
                return;
            // Flushes and releases an AudioTrack. The finally block still sends the released
            // event, but only while the handler's thread is alive, and lowers the count of pending
            // releases, so both happen even when the release throws.
            default:
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler3 = (Handler) this.third;
                ListenerSet<AudioOutput.Listener> audioResource = (ListenerSet<AudioOutput.Listener>) this.second;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    if (handler3.getLooper().getThread().isAlive()) {
                        // The event is sent only if the listener set reports that it is on its own
                        // thread when the post runs.
                        handler3.post(() -> { if (audioResource.isRunningOnCorrectThread()) audioResource.sendEvent(AudioOutput.Listener::onReleased); });
                    }
                    // The last pending release shuts the shared executor down.
                    synchronized (AudioTrackAudioOutput.releaseExecutorLock) {
                        // After the shutdown the field is set to null, so code that releases later
                        // has to create a new executor and count up again.
                        int i16 = AudioTrackAudioOutput.pendingReleaseCount - 1;
                        AudioTrackAudioOutput.pendingReleaseCount = i16;
                        if (i16 == 0) {
                            ExecutorService executorService = AudioTrackAudioOutput.releaseExecutor;
                            executorService.getClass();
                            executorService.shutdown();
                            AudioTrackAudioOutput.releaseExecutor = null;
                        }
                    }
                }
        }
    }

    /**
     * Builds a code-21 icon lookup: site in first, callback in second, context in third.
     */
    public BackgroundTask2(ServerSite site, kotlin.jvm.functions.Function1 callback, Context context) {
        this.taskType = 21;
        this.first = site;
        this.third = context;
        this.second = (kotlin.jvm.internal.Lambda) callback;
    }

    /**
     * Builds the code-20 transfer finish that runs finishTransfer.
     */
    public BackgroundTask2(TransferJob transferJob, Context context, DispatchingLambda dispatcher) {
        this.taskType = 20;
        TransferRegistry transferRegistry = TransferRegistry.INSTANCE;
        this.first = transferJob;
        this.third = context;
        this.second = dispatcher;
    }

    /**
     * Builds the code-23 callback delivery with the fallback bitmap in second.
     */
    public BackgroundTask2(kotlin.jvm.functions.Function1 callback, ServerSite site, Bitmap bitmap) {
        this.taskType = 23;
        this.first = (kotlin.jvm.internal.Lambda) callback;
        this.third = site;
        this.second = bitmap;
    }

    /**
     * Builds the code-0 pipe fill. Branch 0 writes to index 1 of the descriptor array.
     */
    public BackgroundTask2(StreamProvider provider, ParcelFileDescriptor[] descriptors, FileSystem fileSystem, XFile fileItem) {
        this.taskType = 0;
        this.first = descriptors;
        this.third = fileSystem;
        this.second = fileItem;
    }

    /**
     * The generic constructor takes the slots in the order first, third, second, with the task
     * code last. Branches 8, 10 and 21 rely on this order when they post their follow-up tasks.
     */
    public BackgroundTask2(Object first, Object third, Object second, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.third = third;
        this.second = second;
    }
}
