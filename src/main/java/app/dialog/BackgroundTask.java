/*
 * Runs one of two background jobs, chosen by the mode fixed at construction, on whatever thread
 * executes it. Mode 0 takes the whole pending path set from AppState under that set's lock, clears
 * it, and passes the batch to the Android media scanner. Paths added after the clear wait for a
 * later run. Mode 1 warms caches for the player's next queue item when that item is not a local
 * file. It queues a block prefetch unless the audio memory cache already has the file, requests a
 * waveform, and loads artwork for the current light or dark theme if none is cached.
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
import app.fs2.XFile;
import app.ui.ActionLambda3;
import app.ui.ArtworkLoader;
import app.ui.AudioCache;
import app.ui.BlockFileCache;
import app.ui.BlockPrefetchTask;
import app.media.WaveformGenerator;
import app.media.WaveformLambdas;
import app.ui.DispatchRunnable;
import app.ui.QueueManager;

public final class BackgroundTask implements Runnable {

    public final int mode;

    public BackgroundTask(int i) {
        this.mode = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Context context = AppState.context;
                if (context != null) {
                    LinkedHashSet linkedHashSet = AppState.pendingItems;
                    String[] paths = null;
                    // Copying and clearing inside one synchronized block means a path added by
                    // another thread that locks the same set lands either in this batch or in the
                    // next one, never between the copy and the clear.
                    synchronized (linkedHashSet) {
                        if (linkedHashSet.isEmpty()) {
                            return;
                        }
                        Object[] array = linkedHashSet.toArray(new String[0]);
                        linkedHashSet.clear();
                        paths = (String[]) array;
                    }
                    try {
                        // Null MIME types let the scanner infer each type from the path, and the
                        // null callback means completion is not reported. The batch is already
                        // cleared, so a failure here is not retried.
                        MediaScannerConnection.scanFile(context, paths, null, null);
                        return;
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                        return;
                    }
                }
                return;
            case 1:
                ExoPlayer player = QueueManager.player;
                if (player != null) {
                    Context context2 = QueueManager.appContext;
                    // -1 is the player's unset index, returned when there is no next item.
                    if (context2 != null && player.getNextMediaItemIndex() != -1) {
                        int index = player.getNextMediaItemIndex();
                        // The item is skipped when its index is negative or equals the current media item index.
                        if (index >= 0 && index != player.getCurrentMediaItemIndex()) {
                            // The file and the playlist entry are both looked up by this same
                            // index, so QueueManager.mediaItems and QueueManager.entries are
                            // assumed to stay aligned.
                            XFile xFile = (XFile) F2.j_2.e1(index, (List) QueueManager.mediaItems);
                            if (xFile != null && !T2.i.a(xFile.scheme, "file")) {
                                // The mask 48 isolates the night-mode bits of uiMode, and 32 means
                                // night mode is on; artwork is cached separately for each theme.
                                boolean darkMode = (context2.getResources().getConfiguration().uiMode & 48) == 32;
                                Object cacheLock = AudioCache.lock;
                                Set cachedKeys = AudioCache.memoryCache.keySet();
                                // The prefetch is only queued on the disk executor when the memory
                                // cache has no key for this file.
                                if (!cachedKeys.contains(AudioCache.cacheKey(xFile))) {
                                    BlockFileCache blockFileCache = AudioCache.obtain(xFile);
                                    BlockPrefetchTask taskRunner = new BlockPrefetchTask(blockFileCache);
                                    AudioCache.diskExecutor.execute(taskRunner);
                                }
                                Handler handler = WaveformGenerator.mainHandler;
                                // WaveformLambdas.IGNORE is passed as the callback, so this run
                                // does nothing with the waveform itself.
                                WaveformGenerator.requestWaveform(context2, xFile, true, WaveformLambdas.IGNORE);
                                PlaylistTrack playlistTrack = (PlaylistTrack) F2.j_2.e1(index, (List) QueueManager.entries);
                                if (playlistTrack != null) {
                                    ArtworkLoader artworkLoader = ArtworkLoader.instance;
                                    String trackId = playlistTrack.buildKey();
                                    T2.i.e("trackId", trackId);
                                    boolean cached;
                                    // Only the cache lookup holds the loader's lock; loading
                                    // starts after the lock is released, and only when the key for
                                    // this theme is absent.
                                    synchronized (artworkLoader) {
                                        cached = ArtworkLoader.cache.containsKey(ArtworkLoader.cacheKey(trackId, darkMode));
                                    }
                                    if (!cached) {
                                        artworkLoader.loadArtwork(context2, trackId, xFile, darkMode, WaveformLambdas.IGNORE);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // The FileSizeQueue drain (any other mode; no class creates one) is in BackgroundTaskDetached.
        }
    }
}
