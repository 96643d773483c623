/*
 * Drains FileSizeQueue on a worker thread. Each turn takes the newest reference under the queue's
 * lock, measures it through PinnedSource.sizeOf, and posts the size to the main thread for the
 * callbacks registered under its key. The queue, pendingSet and registry are touched here only
 * while holding the queue's lock; cacheMap and counter are not. The loop ends when the queue is
 * empty, and counter goes down by one however the loop ends.
 */
package app.dialog;

import androidx.media3.exoplayer.ExoPlayer;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.anim.TaskRunner;
import app.fs2.StorageBackend;
import app.fs2.XFile;
import app.pinning.PinnedSource;
import app.ui.ActionLambda3;
import app.ui.ArtworkLoader;
import app.ui.AudioCache;
import app.ui.BlockFileCache;
import app.ui.DispatchRunnable;
import app.ui.FileSizeQueue;
import app.ui.KeyedFileRef;
import app.ui.QueueManager;
import app.ui.TrackOps;

/** The FileSizeQueue drain of BackgroundTask (any mode but 0 and 1), which no class creates; moved here unchanged. */
public final class BackgroundTaskDetached implements Runnable {

    public final int mode;

    public BackgroundTaskDetached(int i) {
        this.mode = i;
    }

    @Override
    public final void run() {
        // Every mode takes the same path, since the switch has only a default case.
        switch (this.mode) {
            default:
                try {
                    while (true) {
                        ArrayDeque queue = FileSizeQueue.queue;
                        KeyedFileRef ref;
                        synchronized (queue) {
                            // pollLast takes the most recently added entry first, and the key
                            // becomes pending in the same locked step as its removal.
                            ref = (KeyedFileRef) queue.pollLast();
                            if (ref != null) {
                                FileSizeQueue.pendingSet.add(ref.key);
                            }
                        }
                        if (ref == null) {
                            return;
                        }
                        Object result;
                        try {
                            StorageBackend source = ref.source;
                            XFile file = ref.file;
                            result = ((PinnedSource) source).sizeOf(file);
                        } catch (Throwable th) {
                            result = T3.d_2.t(th);
                        }
                        // A Result.Failure value counts as size 0, so callbacks still get a
                        // number.
                        if (result instanceof kotlin.Result.Failure) {
                            result = 0L;
                        }
                        long size = ((Number) result).longValue();
                        // Zero or negative sizes, failures included, record the current time in
                        // cacheMap under the key.
                        if (size <= 0) {
                            FileSizeQueue.cacheMap.put(ref.key, System.currentTimeMillis());
                        }
                        Collection callbacks;
                        synchronized (FileSizeQueue.queue) {
                            FileSizeQueue.pendingSet.remove(ref.key);
                            // The callback list is removed from the registry, so each list is
                            // posted at most once; a key with no list gets an empty one and no
                            // post.
                            callbacks = (List) FileSizeQueue.registry.remove(ref.key);
                            if (callbacks == null) {
                                callbacks = kotlin.collections.EmptyList.INSTANCE;
                            }
                        }
                        if (!callbacks.isEmpty()) {
                            FileSizeQueue.mainHandler.post(new DispatchRunnable(2, size, callbacks));
                        }
                    }
                } finally {
                    // Runs on the empty-queue return and on any throw alike.
                    FileSizeQueue.counter.decrementAndGet();
                }
        }
    }
}
