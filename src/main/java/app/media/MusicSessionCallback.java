/*
 * Maps media-session transport commands onto the static player held by PlaybackManager and keeps
 * the MusicService's state current. Play, pause and seek call updateState afterwards, while skips
 * delegate entirely to PlaybackManager. Stop pauses, saves the queue and ends the service, and one
 * custom action toggles the current track's favourite flag.
 */
package app.media;

import androidx.media3.exoplayer.ExoPlayer;
import android.app.Service;
import android.media.session.MediaSession;
import android.os.Bundle;

import app.dialogs.PlaylistTrack;
import app.util2.AppHelpers;
import com.dormeno.app.ui.MusicService;

public final class MusicSessionCallback extends MediaSession.Callback {
    public final MusicService service;

    public MusicSessionCallback(MusicService service) {
        this.service = service;
    }

    @Override
    public final void onPlay() {
        // Play goes through a toggle, not a plain start, and only when playback is not already on.
        ExoPlayer playbackController = PlaybackManager.player;
        if (playbackController == null || !playbackController.getPlayWhenReady()) {
            PlaybackManager.togglePlayback();
        }
        this.service.updateState();
    }

    @Override
    public final void onPause() {
        ExoPlayer playbackController = PlaybackManager.player;
        // With no player, pause and seek do nothing except refresh state.
        if (playbackController != null) {
            playbackController.setPlayWhenReady(false);
        }
        this.service.updateState();
    }

    @Override
    public final void onSkipToNext() {
        PlaybackManager.skipToNext();
    }

    @Override
    public final void onSkipToPrevious() {
        PlaybackManager.skipToPrevious();
    }

    @Override
    public final void onSeekTo(long j) {
        ExoPlayer playbackController = PlaybackManager.player;
        if (playbackController != null) {
            playbackController.seekTo(j);
        }
        this.service.updateState();
    }

    @Override
    public final void onStop() {
        ExoPlayer playbackController = PlaybackManager.player;
        if (playbackController != null) {
            playbackController.setPlayWhenReady(false);
        }
        // The queue is saved first; stopForeground(1) then removes the notification
        // (STOP_FOREGROUND_REMOVE), and stopSelf ends the service.
        PlaybackManager.saveLastQueue();
        Service service = this.service;
        service.stopForeground(1);
        service.stopSelf();
    }

    @Override
    public final void onCustomAction(String str, Bundle bundle) {
        l2.h_2.e("action", str);
        // Any other custom action string is ignored.
        if (!str.equals("com.dormeno.app.music.FAV")) {
            return;
        }
        MusicService musicService = this.service;
        PlaylistTrack playlistTrack = PlaybackManager.currentTrack();
        // With no current track the favourite action does nothing; otherwise listeners are
        // refreshed so they can read the changed flag.
        if (playlistTrack != null) {
            AppHelpers.toggleFavoriteTrack(musicService, playlistTrack);
            PlaybackManager.refreshListeners();
        }
    }
}
