/*
 * Connects platform MediaSession transport controls to the static QueueManager and its ExoPlayer,
 * using MusicService for state refreshes and shutdown. Play and pause change the player and then
 * call refreshState. Stop pauses playback, persists the queue, leaves the foreground and stops the
 * service. Seeks and skips go straight to QueueManager, and custom actions either toggle the
 * favorite state of the current track or exit the service.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import android.media.session.MediaSession;
import android.os.Bundle;

import com.dormeno.app.ui.MusicService;

import app.dialog.MediaStore;
import app.dialog.PlaylistTrack;

public final class MusicSessionCallback extends MediaSession.Callback {
    public final MusicService service;

    public MusicSessionCallback(MusicService musicService) {
        super();
        this.service = musicService;
    }

    @Override
    public final void onCustomAction(String str, Bundle bundle) {
        T2.i.e("action", str);
        boolean equals = str.equals("com.dormeno.app.music.FAV");
        MusicService musicService = this.service;
        // Only the ...FAV and ...EXIT action strings are handled, and any other custom action is
        // ignored.
        if (equals) {
            int i = MusicService.initMarker;
            PlaylistTrack currentEntry = QueueManager.currentEntry();
            // With no current entry the toggle is skipped. Otherwise listeners are notified after
            // the change.
            if (currentEntry != null) {
                MediaStore.INSTANCE.toggleFavorite(musicService, currentEntry);
                QueueManager.notifyListeners();
            }
        } else if (str.equals("com.dormeno.app.music.EXIT")) {
            int i2 = MusicService.initMarker;
            musicService.exit();
        }
    }

    @Override
    public final void onPause() {
        QueueManager queueManager = QueueManager.instance;
        ExoPlayer player = QueueManager.player;
        // With a null player there is nothing to pause, but refreshState still runs.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        int i = MusicService.initMarker;
        this.service.refreshState();
    }

    @Override
    public final void onPlay() {
        QueueManager queueManager = QueueManager.instance;
        MusicService musicService = this.service;
        QueueManager.resumePlayback(musicService);
        int i = MusicService.initMarker;
        musicService.refreshState();
    }

    @Override
    public final void onSeekTo(long j) {
        QueueManager queueManager = QueueManager.instance;
        ExoPlayer player = QueueManager.player;
        if (player != null) {
            player.seekTo(j);
        }
    }

    @Override
    public final void onSkipToNext() {
        QueueManager queueManager = QueueManager.instance;
        QueueManager.skipToNext();
    }

    @Override
    public final void onSkipToPrevious() {
        QueueManager queueManager = QueueManager.instance;
        QueueManager.skipToPrevious();
    }

    @Override
    public final void onStop() {
        QueueManager queueManager = QueueManager.instance;
        ExoPlayer player = QueueManager.player;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        // The queue is saved while the service is still running, before it stops itself.
        // stopForeground(1) is STOP_FOREGROUND_REMOVE, which also takes down the notification.
        QueueManager.persistQueue();
        this.service.stopForeground(1);
        this.service.stopSelf();
    }
}
