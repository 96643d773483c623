package app.ui;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.ExoPlayer;

import app.dialog.PlaylistTrack;
import app.fs2.XFile;
import app.media.WaveformGenerator;
import app.media.WaveformLambdas;

import java.util.List;
import java.util.Set;

/**
 * Runs 4 s after the player settles on a track (QueueManager.scheduleStop): warms up the next
 * queue item that is not a local file: its block cache, its waveform and its artwork (was mode 1
 * of app.dialog.BackgroundTask).
 */
public final class NextTrackPreloader implements Runnable {

    @Override
    public final void run() {
        ExoPlayer player = QueueManager.player;
        if (player != null) {
            Context context2 = QueueManager.appContext;
            if (context2 != null && player.getNextMediaItemIndex() != -1) {
                int index = player.getNextMediaItemIndex();
                // The item is skipped when its index is negative or equals the current media item index.
                if (index >= 0 && index != player.getCurrentMediaItemIndex()) {
                    XFile xFile = (XFile) F2.j_2.e1(index, (List) QueueManager.mediaItems);
                    // Local "file" items are not preloaded.
                    if (xFile != null && !T2.i.a(xFile.scheme, "file")) {
                        // The uiMode night bits equal to 32 mean night mode. Artwork is
                        // cached separately per mode because the key includes darkMode.
                        boolean darkMode = (context2.getResources().getConfiguration().uiMode & 48) == 32;
                        Object cacheLock = AudioCache.lock;
                        Set cachedKeys = AudioCache.memoryCache.keySet();
                        // Queues a block-cache fill only when the item is not already
                        // cached.
                        if (!cachedKeys.contains(AudioCache.cacheKey(xFile))) {
                            BlockFileCache blockFileCache = AudioCache.obtain(xFile);
                            BlockPrefetchTask taskRunner = new BlockPrefetchTask(blockFileCache);
                            AudioCache.diskExecutor.execute(taskRunner);
                        }
                        Handler handler = WaveformGenerator.mainHandler;
                        WaveformGenerator.requestWaveform(context2, xFile, true, WaveformLambdas.IGNORE);
                        PlaylistTrack playlistTrack = (PlaylistTrack) F2.j_2.e1(index, (List) QueueManager.entries);
                        if (playlistTrack != null) {
                            ArtworkLoader artworkLoader = ArtworkLoader.instance;
                            String trackId = playlistTrack.buildKey();
                            T2.i.e("trackId", trackId);
                            boolean cached;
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
    }
}
