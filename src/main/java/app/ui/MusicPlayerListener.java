/*
 * Connects ExoPlayer events to the shared QueueManager state and its registered ActionDispatcher
 * listeners. Play/pause and position events refresh the player screen or the service notification,
 * depending on each dispatcher's kind. Item transitions scroll listeners to the current track,
 * save the queue, prefetch around the new index and call scheduleStop. Errors skip forward through
 * the queue, with QueueManager.pendingIndex counting consecutive failures until playback becomes
 * ready again.
 */
package app.ui;

import android.util.Log;

import app.actions.ListUtils;
import app.dialog.PlaylistTrack;
import androidx.media3.common.PlaybackException;
import app.jvm.Intrinsics;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Player.PositionInfo;
import androidx.media3.exoplayer.ExoPlayer;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MusicPlayerListener implements Player.Listener {
    public final ExoPlayer player;

    public MusicPlayerListener(ExoPlayer exoPlayerImpl) {
        this.player = exoPlayerImpl;
    }

    @Override
    public final void onIsPlayingChanged(boolean z4) {
        // Kind 0 dispatchers wrap MusicPlayerActivity and kind 1 MusicService, and other kinds
        // ignore this event; iterating a CopyOnWriteArraySet tolerates listeners being added or
        // removed during the loop.
        for (ActionDispatcher actionDispatcher : (CopyOnWriteArraySet<ActionDispatcher>) QueueManager.listeners) {
            switch (actionDispatcher.kind) {
                case 0: {
                    int i5 = MusicPlayerActivity.requestCode;
                    ((MusicPlayerActivity) actionDispatcher.context).refreshPlayState();
                    continue;
                }
                case 1: {
                    int i6 = MusicService.initMarker;
                    ((MusicService) actionDispatcher.context).updateNotification();
                    continue;
                }
                default:
                    continue;
            }
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i5) {
        // The index is read once and serves both as the position in QueueManager.entries and as
        // the centre for prefetching.
        int currentMediaItemIndex = this.player.getCurrentMediaItemIndex();
        for (ActionDispatcher actionDispatcher : (CopyOnWriteArraySet<ActionDispatcher>) QueueManager.listeners) {
            PlaylistTrack playlistTrack = (PlaylistTrack) ListUtils.getOrNull(currentMediaItemIndex, (List) QueueManager.entries);
            actionDispatcher.scrollToCurrent();
        }
        QueueManager queueManager = QueueManager.instance;
        QueueManager.persistQueue();
        QueueManager.prefetchAround(currentMediaItemIndex);
        QueueManager.scheduleStop();
    }

    @Override
    public final void onPlaybackStateChanged(int i5) {
        // State 3 is Player.STATE_READY: a successful prepare resets the consecutive-error count
        // that onPlayerError uses.
        if (i5 == 3) {
            QueueManager.pendingIndex = 0;
        }
        // State 4 is Player.STATE_ENDED; when the timeline has items, playWhenReady is cleared so
        // the player sits paused at the end.
        if (i5 == 4) {
            ExoPlayer exoPlayerImpl = this.player;
            if (0 < exoPlayerImpl.getCurrentTimeline().getWindowCount()) {
                exoPlayerImpl.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException resultListener) {
        Intrinsics.checkNotNullParameter("error", resultListener);
        Log.e("twig", "music: player error ".concat(resultListener.getErrorCodeName()), resultListener);
        int size = ((List) QueueManager.entries).size();
        // An empty queue leaves the player as it is.
        if (size <= 0) {
            return;
        }
        int i5 = QueueManager.pendingIndex + 1;
        QueueManager.pendingIndex = i5;
        // Skips to the next item, wrapping to 0 after the last one, and resumes. With 3 entries,
        // three errors in a row push the count to 3, which equals the size, so the player stops
        // and the count resets instead of looping.
        if (i5 < size) {
            ExoPlayer exoPlayerImpl = this.player;
            exoPlayerImpl.seekTo((exoPlayerImpl.getCurrentMediaItemIndex() + 1) % size, 0L);
            exoPlayerImpl.prepare();
            exoPlayerImpl.setPlayWhenReady(true);
            return;
        }
        QueueManager.pendingIndex = 0;
        this.player.setPlayWhenReady(false);
    }

    @Override
    public final void onPositionDiscontinuity(PositionInfo positionInfo, PositionInfo positionInfo2, int i5) {
        // Only kind 1, the service notification, reacts to position jumps.
        for (ActionDispatcher actionDispatcher : (CopyOnWriteArraySet<ActionDispatcher>) QueueManager.listeners) {
            switch (actionDispatcher.kind) {
                case 1: {
                    int i6 = MusicService.initMarker;
                    ((MusicService) actionDispatcher.context).updateNotification();
                    continue;
                }
                default:
                    continue;
            }
        }
    }

    @Override
    public final void onRepeatModeChanged(int i5) {
        for (ActionDispatcher actionDispatcher : (CopyOnWriteArraySet<ActionDispatcher>) QueueManager.listeners) {
            // Repeat and shuffle changes both notify every dispatcher through dispatchPrimary and
            // then call scheduleStop.
            actionDispatcher.dispatchPrimary();
        }
        QueueManager queueManager = QueueManager.instance;
        QueueManager.scheduleStop();
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean z4) {
        for (ActionDispatcher actionDispatcher : (CopyOnWriteArraySet<ActionDispatcher>) QueueManager.listeners) {
            actionDispatcher.dispatchPrimary();
        }
        QueueManager queueManager = QueueManager.instance;
        QueueManager.scheduleStop();
    }
}
