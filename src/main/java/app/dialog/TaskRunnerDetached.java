/*
 * Runs one of two jobs chosen by kind. Kind 1 takes the player's next queue item and, when its
 * scheme is not file, queues caching for it if FileCache lacks it, shows a notification for it,
 * and starts a TrackRegistry load if none is registered under its id and the current night-mode
 * flag. Any other kind drains LoadQueue.pending from its newest end: it loads each item, stamps
 * empty results in LoadQueue.timestamps, and posts the value to the callbacks registered for its
 * key. In that branch a finally block decrements LoadQueue.activeCount however the loop ends.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;

import app.data.BlockCache;
import app.data.CacheConfig;
import app.data.LoadFlags;
import app.data.LoadQueue;
import app.ui.QueueManager;
import app.data.Notifications;
import app.data.PendingLoad;
import app.data.ResultRunnable;
import app.data.TrackRegistry;
import app.fs2.XFile;
import app.files.Source;
import androidx.media3.exoplayer.ExoPlayer;
import app.sources.LoadableSource;
import app.tasks.ExecutorTask;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Kinds of TaskRunner that nothing in this program creates (1: prefetch and announce the next
 * player item; any other value: drain LoadQueue.pending). Moved out of TaskRunner unchanged.
 */
final class TaskRunnerDetached implements Runnable {
    /**
     * 1 selects the next-item prefetch; every other value selects the queue drain.
     */
    public final int kind;

    TaskRunnerDetached(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        XFile fileItem;
        switch (this.kind) {
            case 1:
                ExoPlayer mediaPlayer = QueueManager.player;
                if (mediaPlayer == null) {
                    return;
                }
                Context context2 = QueueManager.appContext;
                // Needs both an app context and a next item; getNextMediaItemIndex returns -1 when
                // there is none.
                if (context2 != null && mediaPlayer.getNextMediaItemIndex() != -1) {
                    int currentIndex = mediaPlayer.getNextMediaItemIndex();
                    // The next index must differ from the current one (with repeat-one, for
                    // example, the two are equal) and must point at a queue entry whose scheme is
                    // not file, so local files are skipped.
                    if (currentIndex >= 0 && currentIndex != mediaPlayer.getCurrentMediaItemIndex() && (fileItem = (XFile) F2.j_2.J0(currentIndex, (List) QueueManager.mediaItems)) != null && !T2.i.a(fileItem.scheme, "file")) {
                        // uiMode & 48 keeps the night-mode bits, and 32 is UI_MODE_NIGHT_YES; this
                        // flag is part of the registry key below.
                        boolean z = (context2.getResources().getConfiguration().uiMode & 48) == 32;
                        Object cacheConfig = CacheConfig.INSTANCE;
                        Set cachedKeys = FileCache.cachedKeys;
                        // Caching is queued on CacheConfig.executor only when FileCache does not
                        // already hold the file.
                        if (!FileCache.isCached(fileItem)) {
                            BlockCache blockCache = CacheConfig.newBlockCache(fileItem);
                            ExecutorTask executorTask = new ExecutorTask(4, blockCache);
                            CacheConfig.executor.execute(executorTask);
                        }
                        Handler mainHandler2 = Notifications.mainHandler;
                        Notifications.show(context2, fileItem, true, LoadFlags.NOTIFY);
                        TrackItem trackItem = (TrackItem) F2.j_2.J0(currentIndex, (List) QueueManager.entries);
                        if (trackItem != null) {
                            TrackRegistry trackRegistry = TrackRegistry.INSTANCE;
                            String id = trackItem.getId();
                            T2.i.e("trackId", id);
                            boolean containsKey;
                            // The map is read under the registry's lock, keyed by the track id
                            // together with the night flag, so the same id under the other flag is
                            // a separate entry.
                            synchronized (trackRegistry) {
                                containsKey = TrackRegistry.entries.containsKey(TrackRegistry.key(id, z));
                            }
                            if (!containsKey) {
                                trackRegistry.start(context2, id, fileItem, z, LoadFlags.LOAD);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                try {
                    while (true) {
                        ArrayDeque arrayDeque = LoadQueue.pending;
                        PendingLoad pendingLoad;
                        synchronized (arrayDeque) {
                            // pollLast takes the most recently queued load first, and the key is
                            // marked in flight inside the same lock, so under that lock the key is
                            // always either pending or in flight.
                            pendingLoad = (PendingLoad) arrayDeque.pollLast();
                            if (pendingLoad != null) {
                                LoadQueue.inFlight.add(pendingLoad.key);
                            }
                        }
                        if (pendingLoad == null) {
                            return;
                        }
                        Object obj;
                        try {
                            Source source = pendingLoad.source;
                            XFile item = pendingLoad.item;
                            // The source must be a LoadableSource, whose load yields a number; a
                            // throw is caught here and handled like a failure.
                            obj = ((LoadableSource) source).load(item);
                        } catch (Throwable th2) {
                            obj = T3.d_2.t(th2);
                        }
                        Long zero = 0L;
                        // A result of type kotlin.Result.Failure is counted as 0.
                        if (obj instanceof kotlin.Result.Failure) {
                            obj = zero;
                        }
                        // Zero or negative values, including failures, stamp the key with the
                        // current time in LoadQueue.timestamps; a load that yields 0 records
                        // System.currentTimeMillis().
                        long longValue = ((Number) obj).longValue();
                        if (longValue <= 0) {
                            LoadQueue.timestamps.put(pendingLoad.key, System.currentTimeMillis());
                        }
                        Collection list;
                        synchronized (LoadQueue.pending) {
                            // In one locked step the key leaves in-flight and its callback list is
                            // removed, so only one drain takes each list.
                            LoadQueue.inFlight.remove(pendingLoad.key);
                            list = (List) LoadQueue.callbacks.remove(pendingLoad.key);
                            if (list == null) {
                                list = kotlin.collections.EmptyList.INSTANCE;
                            }
                        }
                        if (!list.isEmpty()) {
                            // Callbacks get the value through LoadQueue.handler even when it is 0;
                            // a key without callbacks posts nothing.
                            LoadQueue.handler.post(new ResultRunnable(2, longValue, list));
                        }
                    }
                } finally {
                    // The counter drops once per run on every exit, whether the queue emptied or a
                    // cast or post threw.
                    LoadQueue.activeCount.decrementAndGet();
                }
        }
    }
}
