/*
 * Runnable whose kind picks one of three background jobs over shared static state. Kind 0 flushes
 * AppGlobals.pendingPaths to the media scanner. Kind 1 warms the audio, waveform and thumbnail
 * caches for the player's next queued non-file item. Any other kind drains
 * ThumbnailState.requestQueue, computing each size and notifying waiters on the main thread. In
 * this code, the request queue's monitor also guards pendingKeys and resultCache.
 */
package app.dialogs;

import androidx.media3.exoplayer.ExoPlayer;
import app.media.AudioCache;
import app.media.CacheEntry;
import app.media.FileKey;
import app.media.PlaybackManager;
import app.media.SizeNotifier;
import app.media.ThumbnailCache;
import app.media.ThumbnailState;
import app.media.WaveformGenerator;
import app.media.ActionDispatcher2;

import app.anim.DispatchRunnable;

import app.fs2.FileSystem;
import app.fs2.XFile;

import app.ftp.ArchiveReader;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MediaTask implements Runnable {
    public final int kind;

    public MediaTask(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Hands all pending paths to the media scanner in one batch
                Context context = AppGlobals.context;
                if (context != null) {
                    LinkedHashSet linkedHashSet = AppGlobals.pendingPaths;
                    String[] strArr;
                    // Copying and clearing under a single lock means a path added at the same time
                    // lands either in this batch or in the next one. An empty set returns without
                    // calling the scanner.
                    synchronized (linkedHashSet) {
                        if (linkedHashSet.isEmpty()) {
                            return;
                        }
                        strArr = (String[]) linkedHashSet.toArray(new String[0]);
                        linkedHashSet.clear();
                    }
                    try {
                        // Passing null MIME types lets the scanner infer each type, and passing a
                        // null callback means no completion is reported.
                        MediaScannerConnection.scanFile(context, strArr, null, null);
                    } catch (Throwable th) {
                        l3.d_2.E(th);
                    }
                }
                return;
            case 1:
                // Prefetches cache, waveform and thumbnail for the queued remote item
                ExoPlayer playbackController = PlaybackManager.player;
                if (playbackController != null) {
                    Context context2 = PlaybackManager.appContext;
                    // The index is -1 when there is no next item, for example at the end of a
                    // queue that does not repeat.
                    if (context2 != null && playbackController.getNextMediaItemIndex() != -1) {
                        int queueIndex = playbackController.getNextMediaItemIndex();
                        // In repeat-one mode the next index equals the current one, so nothing is
                        // prefetched for the item already playing.
                        if (queueIndex >= 0 && queueIndex != playbackController.getCurrentMediaItemIndex()) {
                            XFile xFile = (XFile) X1.i.b1(queueIndex, (List) PlaybackManager.queueSources);
                            // Items with the "file" scheme are skipped entirely.
                            if (xFile != null && !l2.h_2.a(xFile.scheme, "file")) {
                                // The masked uiMode bits 48 and 32 are the platform's night-mode
                                // mask and night-yes value. The result picks which thumbnail
                                // variant is checked and loaded.
                                boolean z = (context2.getResources().getConfiguration().uiMode & 48) == 32;
                                Object obj = AudioCache.lock;
                                Set files = FileActions.files;
                                // The audio cache fill is submitted only for items FileActions
                                // does not treat as local, and it runs on the cache's executor.
                                if (!FileActions.isLocalFile(xFile)) {
                                    CacheEntry entry = AudioCache.getEntry(xFile);
                                    AudioCache.executor.execute(new DispatchRunnable(3, entry));
                                }
                                Handler handler = WaveformGenerator.handler;
                                WaveformGenerator.loadWaveform(context2, xFile, true, ActionDispatcher2.CONSUME_BYTES);
                                // The track at the same queue index supplies the session key for
                                // the thumbnail.
                                PlaylistTrack playlistTrack = (PlaylistTrack) X1.i.b1(queueIndex, (List) PlaybackManager.queueTracks);
                                if (playlistTrack != null) {
                                    ThumbnailCache thumbnailCache = ThumbnailCache.INSTANCE;
                                    String strSessionKey = playlistTrack.sessionKey();
                                    l2.h_2.e("trackId", strSessionKey);
                                    boolean zContainsKey;
                                    // The lookup runs under the cache's monitor, but the async
                                    // load starts outside it, and only when no entry exists for
                                    // this key and night flag.
                                    synchronized (thumbnailCache) {
                                        zContainsKey = ThumbnailCache.cache.containsKey(ThumbnailCache.cacheKey(strSessionKey, z));
                                    }
                                    if (!zContainsKey) {
                                        thumbnailCache.loadAsync(context2, strSessionKey, xFile, z, ActionDispatcher2.CONSUME_UNIT_A);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            default:
                // Works through queued size requests until the queue is empty
                try {
                    // The loop takes requests from the deque's tail and ends when pollLast returns
                    // null.
                    while (true) {
                        ArrayDeque arrayDeque = ThumbnailState.requestQueue;
                        FileKey fileKey;
                        synchronized (arrayDeque) {
                            fileKey = (FileKey) arrayDeque.pollLast();
                            if (fileKey != null) {
                                // The key is marked pending under the same lock as the poll, so a
                                // polled key is never missing from both the queue and pendingKeys.
                                ThumbnailState.pendingKeys.add(fileKey.key);
                            }
                        }
                        if (fileKey == null) {
                            return;
                        }
                        Object objComputeSize;
                        // Any throwable from computeSize is caught here, including a failed cast
                        // of root to ArchiveReader.
                        try {
                            FileSystem root = fileKey.root;
                            XFile file = fileKey.file;
                            objComputeSize = ((ArchiveReader) root).computeSize(file);
                        } catch (Throwable th2) {
                            objComputeSize = l3.d_2.E(th2);
                        }
                        Long zero = 0L;
                        // A failure result of type kotlin.Result.Failure is treated as a size of 0.
                        if (objComputeSize instanceof kotlin.Result.Failure) {
                            objComputeSize = zero;
                        }
                        long jLongValue = ((Number) objComputeSize).longValue();
                        // A size of zero or less, including the 0 used for failures, records the
                        // current time in sizeCache for this key.
                        if (jLongValue <= 0) {
                            ThumbnailState.sizeCache.put(fileKey.key, System.currentTimeMillis());
                        }
                        Collection waiting;
                        // Clearing the pending mark and taking the waiters happen in one locked
                        // step. If no waiters are registered, the result is an empty list and
                        // nothing is posted.
                        synchronized (ThumbnailState.requestQueue) {
                            ThumbnailState.pendingKeys.remove(fileKey.key);
                            waiting = (List) ThumbnailState.resultCache.remove(fileKey.key);
                            if (waiting == null) {
                                waiting = kotlin.collections.EmptyList.INSTANCE;
                            }
                        }
                        if (!waiting.isEmpty()) {
                            // Waiters receive the computed size on the main thread through
                            // SizeNotifier kind 2.
                            ThumbnailState.mainHandler.post(new SizeNotifier(2, jLongValue, waiting));
                        }
                    }
                } finally {
                    // nextId is decremented exactly once when the loop ends, whether the queue ran
                    // empty or an exception escaped.
                    ThumbnailState.nextId.decrementAndGet();
                }
        }
    }
}
