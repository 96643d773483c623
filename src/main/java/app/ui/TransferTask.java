package app.ui;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.anim.FileStorage;
import app.dialog.LambdaDispatcher;
import app.dialog.TransferSession;
import app.fs2.QueueItem;
import app.fs2.Result;
import app.fs2.TransferFailure;
import okhttp3.Call;
import app.playback.PlaybackStateHolder;

/**
 * Holds the state of one transfer. Most fields are volatile so that progress, status and
 * cancellation written on one thread are seen by readers on other threads.
 */
public final class TransferTask {
    public final kotlinx.coroutines.CompletableDeferred completion;
    public TransferFailure failure;
    public final UiHelpers route;
    public final int kind;
    public final String destLabel;
    public final int depth;
    public PlaybackStateHolder buffer;
    public volatile Result config;
    public volatile TransferSession session;

    public final AtomicBoolean cancelled;
    public volatile String label;
    public volatile int status;
    public volatile double progress;
    public volatile double ratio;
    public volatile long bytesWritten;
    public volatile FileStorage outputQueue;
    public volatile E2.g_2 details;

    public volatile LambdaDispatcher connection;
    public volatile int sequence;
    public volatile long startTime;


    public volatile QueueItem trigger;
    public volatile int priority;
    public volatile int retryCount;
    public volatile int port;
    public volatile int flags;


    public TransferTask(UiHelpers type, int direction, String destUrl, int srcType, Result option) {
        T2.i.e("destLabel", destUrl);
        this.route = type;
        this.kind = direction;
        this.destLabel = destUrl;
        this.depth = srcType;
        this.buffer = new PlaybackStateHolder(9);
        this.config = option;
        this.label = "";
        this.ratio = -1.0;
        kotlinx.coroutines.CompletableDeferred job = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
        this.completion = job;
        this.cancelled = new AtomicBoolean(false);
    }

    /**
     * Sets the flag first, so whatever is woken below already sees the task as cancelled. For a
     * NavDestinationHolder route, it also cancels the owning downloader and any call still in
     * flight.
     */
    public final void cancel() {
        this.cancelled.set(true);
        UiHelpers source = this.route;
        NavDestinationHolder holder = source instanceof NavDestinationHolder ? (NavDestinationHolder) source : null;
        if (holder != null) {
            WebsiteDownloader downloader = holder.parent;
            downloader.cancelled.set(true);
            Call call = downloader.activeCall.get();
            if (call != null) call.cancel();
        }
        // Reads the volatile field once into a local, so the null check and the offer use the same
        // queue. offer never blocks, so a full queue drops the wake-up entry.
        FileStorage messageQueue = this.outputQueue;
        // an entry holding only null wakes the consumer of the queue
        if (messageQueue != null) ((ArrayBlockingQueue) messageQueue.queue).offer(new QueueItem[]{null});
    }

    /**
     * True only for TargetUrlList or TargetFileList routes. A null route gives false.
     */
    public final boolean usesLocalSource() {
        UiHelpers source = this.route;
        return (source instanceof TargetUrlList) || (source instanceof TargetFileList);
    }
}
