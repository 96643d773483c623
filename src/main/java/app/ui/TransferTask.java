package app.ui;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.fs2.TransferAction;
import app.dialog.LambdaDispatcher;
import app.dialog.TaskCancelHandle;
import app.fs2.TransferFailure;
import okhttp3.Call;
import app.fs2.TransferJournal;

/**
 * Holds the state of one transfer. Most fields are volatile so that progress, status and
 * cancellation written on one thread are seen by readers on other threads.
 */
public final class TransferTask {
    public final kotlinx.coroutines.CompletableDeferred completion;
    public TransferFailure failure;
    public final TransferRoute route;
    public final int kind;
    public final String destLabel;
    public final int depth;
    public TransferJournal buffer;
    public volatile DirStat config;
    public volatile TaskCancelHandle state;

    public final AtomicBoolean cancelled;
    public volatile String label;
    public volatile int status;
    public volatile double progress;
    public volatile double ratio;
    public volatile long bytesWritten;
    public volatile ConflictRequest outputQueue;
    public volatile E2.g_2 details;

    public volatile LambdaDispatcher connection;
    public volatile int sequence;
    public volatile long startTime;


    public volatile TransferAction trigger;
    public volatile int priority;
    public volatile int retryCount;
    public volatile int port;
    public volatile int flags;


    public TransferTask(TransferRoute type, int direction, String destUrl, int srcType, DirStat option) {
        T2.i.e("destLabel", destUrl);
        this.route = type;
        this.kind = direction;
        this.destLabel = destUrl;
        this.depth = srcType;
        this.buffer = new TransferJournal();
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
        TransferRoute source = this.route;
        NavDestinationHolder holder = source instanceof NavDestinationHolder ? (NavDestinationHolder) source : null;
        if (holder != null) {
            WebsiteDownloader downloader = holder.parent;
            downloader.cancelled.set(true);
            Call call = downloader.activeCall.get();
            if (call != null) call.cancel();
        }
        // Reads the volatile field once into a local, so the null check and the offer use the same
        // queue. offer never blocks, so a full queue drops the wake-up entry.
        ConflictRequest messageQueue = this.outputQueue;
        // an entry holding only null wakes the consumer of the queue
        if (messageQueue != null) ((ArrayBlockingQueue) messageQueue.queue).offer(new TransferAction[]{null});
    }

    /**
     * True only for TargetUrlList or TargetFileList routes. A null route gives false.
     */
    public final boolean usesLocalSource() {
        TransferRoute source = this.route;
        return (source instanceof TargetUrlList) || (source instanceof TargetFileList);
    }

    /**
     * Speed in bytes per second. ByteCounter keeps the smoothed speed in progress; the overall per
     * mille is in port, the per mille of the current file in retryCount.
     */
    public final double getSpeed() {
        return this.progress;
    }

    /** True when kind names the title string of the task (0 means none). */
    public final boolean hasKind() {
        return this.kind != 0;
    }

    /** The job that completes when the task has finished (completion). */
    public final kotlinx.coroutines.Job getJob() {
        return this.completion;
    }

    /** True once the task has finished with a value (details holds no failure) and was not cancelled. */
    public final boolean isSucceeded() {
        E2.g_2 result = this.details;
        return result != null && !E2.g_2.b(result.X) && !this.cancelled.get();
    }

    /**
     * A shallow task works on its listed items only (a trash, restore or send list): its totals
     * are counted from the list without walking into folders.
     */
    public final boolean isShallow() {
        TransferRoute source = this.route;
        return (source instanceof TargetUrlList) || (source instanceof TargetFileList) || (source instanceof NamedItemList);
    }
}
