/*
 * Relays ExoPlayer events to the ViewUpdater listeners registered in PlaybackManager and keeps the
 * shared queue state in step. Each updater's kind picks its reaction: kind 0 owners are treated as
 * MusicPlayerActivity and kind 1 owners as MusicService. On a timeline change the queue is saved,
 * tracks around the current index are prefetched and hiding is scheduled. On an error the player
 * skips ahead until every queued track has failed in a row, and on the ended state the service is
 * stopped. Listeners come from a CopyOnWriteArraySet, so updaters can register or leave during a
 * callback without breaking the loop.
 */
package app.media;

import android.app.Service;
import android.util.Log;

import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import app.dialogs.PlaylistTrack;
import androidx.media3.exoplayer.ExoPlayer;
import lang.Intrinsics;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import collections.CollectionUtils;

public final class MusicPlayerListener implements Player.Listener {
    public final ExoPlayer player;

    public MusicPlayerListener(ExoPlayer playbackController) {
        this.player = playbackController;
    }

    @Override
    public void onIsPlayingChanged(boolean z) {
        // The new playing flag is not passed on. Kind 0 refreshes the activity's playback state,
        // kind 1 updates the service notification, and other kinds are ignored.
        Iterator it = ((CopyOnWriteArraySet) PlaybackManager.listeners).iterator();
        while (it.hasNext()) {
            ViewUpdater viewUpdater = (ViewUpdater) it.next();
            switch (viewUpdater.kind) {
                case 0:
                    ((MusicPlayerActivity) viewUpdater.owner).refreshPlaybackState();
                    break;
                case 1:
                    ((MusicService) viewUpdater.owner).updateNotification();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        ExoPlayer playbackController = this.player;
        int curIndex = playbackController.getCurrentMediaItemIndex();
        Iterator it = ((CopyOnWriteArraySet) PlaybackManager.listeners).iterator();
        while (it.hasNext()) {
            ViewUpdater viewUpdater = (ViewUpdater) it.next();
            PlaylistTrack playlistItem = (PlaylistTrack) CollectionUtils.getOrNull(curIndex, (List) PlaybackManager.queueTracks);
            // Every updater is asked to scroll to the current item once for each timeline change.
            viewUpdater.scrollToCurrent();
        }
        // Saving, prefetching and scheduling happen once per change, after all updaters have been
        // notified.
        PlaybackManager.saveLastQueue();
        PlaybackManager.prefetchTracks(curIndex);
        PlaybackManager.scheduleHide();
    }

    @Override
    public void onPlayerError(PlaybackException playbackError) {
        Intrinsics.checkNotNullParameter("error", playbackError);
        Log.e("twig", "music: player error ".concat(playbackError.getErrorCodeName()), playbackError);
        int count = ((List) PlaybackManager.queueTracks).size();
        // With an empty queue the error is only logged.
        if (count <= 0) {
            return;
        }
        // queueIndex here counts errors since playback was last ready, because state 3 resets it
        // to 0. For example, with 4 tracks, three errors in a row each skip ahead, and the fourth
        // pauses playback and resets the counter.
        PlaybackManager.queueIndex++;
        ExoPlayer playbackController = this.player;
        if (PlaybackManager.queueIndex >= count) {
            PlaybackManager.queueIndex = 0;
            playbackController.setPlayWhenReady(false);
            return;
        }
        // Moves to the next item and wraps with the modulo. With 4 items, index 3 goes to 0, and
        // playback starts at position 0.
        playbackController.seekTo(((playbackController.getCurrentMediaItemIndex() + 1) % count), 0L);
        playbackController.prepare();
        playbackController.setPlayWhenReady(true);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Player state 3 is READY and 4 is ENDED. Reaching READY clears the error counter used by
        // onPlayerError.
        if (state == 3) {
            PlaybackManager.queueIndex = 0;
        }
        if (state == 4) {
            Iterator it = ((CopyOnWriteArraySet) PlaybackManager.listeners).iterator();
            while (it.hasNext()) {
                ViewUpdater viewUpdater = (ViewUpdater) it.next();
                switch (viewUpdater.kind) {
                    case 1:
                        Service service = (MusicService) viewUpdater.owner;
                        // Flag 1 removes the foreground notification, and stopSelf then ends the
                        // service once playback has finished.
                        service.stopForeground(1);
                        service.stopSelf();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean z) {
        // Shuffle and repeat changes get the same handling: every updater pauses, then hiding is
        // scheduled.
        Iterator it = ((CopyOnWriteArraySet) PlaybackManager.listeners).iterator();
        while (it.hasNext()) {
            ((ViewUpdater) it.next()).pausePlayback();
        }
        PlaybackManager.scheduleHide();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Iterator it = ((CopyOnWriteArraySet) PlaybackManager.listeners).iterator();
        while (it.hasNext()) {
            ((ViewUpdater) it.next()).pausePlayback();
        }
        PlaybackManager.scheduleHide();
    }
}
