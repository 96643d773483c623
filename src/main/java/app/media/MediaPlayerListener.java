/*
 * Reacts to Media3 player events for MediaPlayerActivity by writing straight into that activity's
 * fields and into views reached through its binding b. Playback states drive the loading
 * indicator, the first-ready seek bar and duration setup, and moving on or finishing at the end.
 * Errors either rebuild the player at the saved position or show the error name. Track changes
 * split groups into audio and subtitle lists before the activity picks tracks, and cue events
 * split bitmap cues from text. Each method that touches b throws if it is still null, so b must be
 * assigned before events arrive.
 */
package app.media;

import android.util.Log;
import android.view.SurfaceHolder;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import app.ui.binding.Binding;
import com.dormeno.app.ui.MediaPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class MediaPlayerListener implements Player.Listener {
    public final MediaPlayerActivity activity;
    /**
     * The player this listener was registered on. After onPlayerError releases it and clears
     * activity.player, this field still points to the released player.
     */
    public final ExoPlayer player;

    public MediaPlayerListener(MediaPlayerActivity mediaPlayerActivity, ExoPlayer playbackController) {
        this.activity = mediaPlayerActivity;
        this.player = playbackController;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        Binding binding = this.activity.b;
        if (binding == null) {
            l2.h_2.h("b");
            throw null;
        }
        binding.playPauseButton.setImageResource(isPlaying ? 2131165350 : 2131165351);
        // Playing wakes the screen, while pausing or stopping schedules the controls to hide.
        if (isPlaying) {
            this.activity.wakeScreen();
        } else {
            this.activity.scheduleHideControls();
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        l2.h_2.e("size", videoSize);
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        mediaPlayerActivity.videoWidth = videoSize.width;
        mediaPlayerActivity.videoHeight = videoSize.height;
        // Width and height are stored before updateVideoLayout so the layout reads the new size.
        mediaPlayerActivity.updateVideoLayout();
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        l2.h_2.e("error", playbackException);
        Log.e("twig", "player: error ".concat(playbackException.getErrorCodeName()), playbackException);
        int errorCode = playbackException.errorCode;
        // Only these three error codes count as retryable; any other error goes straight to the
        // subtitle message below.
        boolean retryable = errorCode == 4003 || errorCode == 1003 || errorCode == 1000;
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        // Recreate the player for these error codes, at most twice
        if (mediaPlayerActivity.rotation < 2 && retryable) {
            ExoPlayer playbackController = this.player;
            // The position is read before release because preparePlayer takes it to resume from
            // the same point.
            long position = playbackController.getCurrentPosition();
            // rotation acts as the retry counter. The first retry moves it from 0 to 1 and the
            // second from 1 to 2. At 2 a notice goes into the subtitle and preparePlayer gets true
            // as its third argument, and any later error skips this branch.
            int retries = mediaPlayerActivity.rotation + 1;
            mediaPlayerActivity.rotation = retries;
            if (retries >= 2) {
                Binding binding = mediaPlayerActivity.b;
                if (binding == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                String string = mediaPlayerActivity.getString(2131624544);
                binding.toolbar.setSubtitle(string);
            }
            // isPrepared is reset so the next ready state runs the seek bar and duration setup
            // again for the new player.
            playbackController.release();
            mediaPlayerActivity.player = null;
            mediaPlayerActivity.isPrepared = false;
            SurfaceHolder holder = null;
            // Only video needs the surface holder; for audio, null is passed.
            if (mediaPlayerActivity.isVideo) {
                Binding binding2 = mediaPlayerActivity.b;
                if (binding2 == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                holder = binding2.surfaceView.getHolder();
            }
            mediaPlayerActivity.preparePlayer(holder, true, mediaPlayerActivity.rotation >= 2, position);
            return;
        }
        // The error is not retried or retries are used up: the loading indicator is set to GONE
        // (8) and the subtitle shows the error code name.
        Binding binding3 = mediaPlayerActivity.b;
        if (binding3 == null) {
            l2.h_2.h("b");
            throw null;
        }
        binding3.loadingIndicator.setVisibility(8);
        Binding binding4 = mediaPlayerActivity.b;
        if (binding4 == null) {
            l2.h_2.h("b");
            throw null;
        }
        String string2 = mediaPlayerActivity.getString(2131624854, playbackException.getErrorCodeName());
        binding4.toolbar.setSubtitle(string2);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        ExoPlayer playbackController = this.player;
        Log.d("twig", "player: state=" + state + " pos=" + playbackController.getCurrentPosition() + " bufferedPos=" + playbackController.getBufferedPosition());
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        // States follow Player: 2 is buffering and shows the indicator, 3 is ready, and 4 is
        // ended. Any other state, such as idle, is only logged.
        if (state != 2) {
            if (state != 3) {
                if (state == 4) {
                    Log.d("twig", "player: ended pos=" + playbackController.getCurrentPosition() + " dur=" + playbackController.getDuration());
                    Binding binding = mediaPlayerActivity.b;
                    if (binding == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    binding.playPauseButton.setImageResource(2131165351);
                    // With auto_next_ep on (true by default) and an item after the current one,
                    // the next item plays. For a playlist of size 3, index 1 plays 2, while index
                    // 2 is last and finishes. An index of -1 also finishes.
                    if (mediaPlayerActivity.getSharedPreferences("twig_prefs", 0).getBoolean("auto_next_ep", true)) {
                        int lastIndex = mediaPlayerActivity.playlist.size() - 1;
                        int index = mediaPlayerActivity.playlistIndex;
                        if (index >= 0 && index < lastIndex) {
                            mediaPlayerActivity.playItem(index + 1);
                            return;
                        }
                    }
                    mediaPlayerActivity.finish();
                    return;
                }
                return;
            }
            Binding binding2 = mediaPlayerActivity.b;
            if (binding2 == null) {
                l2.h_2.h("b");
                throw null;
            }
            binding2.loadingIndicator.setVisibility(8);
            // Later ready states, such as after a seek or rebuffering, return here so the seek bar
            // is not reset and the position task is not posted again.
            if (mediaPlayerActivity.isPrepared) {
                return;
            }
            mediaPlayerActivity.isPrepared = true;
            Long durationValue = Long.valueOf(playbackController.getDuration());
            // The player reports an unknown duration as this sentinel, which is turned into 0.
            if (durationValue.longValue() == -9223372036854775807L) {
                durationValue = null;
            }
            long durationMs = durationValue != null ? durationValue.longValue() : 0L;
            Binding binding3 = mediaPlayerActivity.b;
            if (binding3 == null) {
                l2.h_2.h("b");
                throw null;
            }
            // The cast to int keeps only the low 32 bits, so a duration past Integer.MAX_VALUE ms
            // can turn negative; the seek bar max is then clamped to 0.
            int duration = (int) durationMs;
            binding3.seekBar.setMax(duration >= 0 ? duration : 0);
            Binding binding4 = mediaPlayerActivity.b;
            if (binding4 == null) {
                l2.h_2.h("b");
                throw null;
            }
            String formattedDuration = MediaPlayerActivity.formatTime(mediaPlayerActivity, duration);
            binding4.durationText.setText(formattedDuration);
            // The position update task is posted once for each preparation of a player.
            mediaPlayerActivity.handler.post(mediaPlayerActivity.positionUpdateTask);
            return;
        }
        Binding binding5 = mediaPlayerActivity.b;
        if (binding5 == null) {
            l2.h_2.h("b");
            throw null;
        }
        binding5.loadingIndicator.setVisibility(0);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Log.d("twig", "player: onPositionDiscontinuity reason=" + reason + " old=" + oldPosition.positionMs + " new=" + newPosition.positionMs);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        l2.h_2.e("tracks", tracks);
        // First pass is logging only: each track's format fields and whether its support level
        // equals 4.
        ImmutableList<Tracks.Group> groups = tracks.getGroups();
        UnmodifiableListIterator<Tracks.Group> groupIterator = groups.listIterator(0);
        while (groupIterator.hasNext()) {
            Tracks.Group group = groupIterator.next();
            int length = group.length;
            for (int i = 0; i < length; i++) {
                TrackGroup trackGroup = group.getMediaTrackGroup();
                Format format = trackGroup.getFormat(i);
                l2.h_2.d("getTrackFormat(...)", format);
                int type = trackGroup.type;
                boolean supported = group.getTrackSupport(i) == 4;
                StringBuilder message = A.d_2.q("player: track type=", type, " mime=");
                message.append(format.sampleMimeType);
                message.append(" codecs=");
                message.append(format.codecs);
                message.append(" w=");
                message.append(format.width);
                message.append(" h=");
                message.append(format.height);
                message.append(" sr=");
                message.append(format.sampleRate);
                message.append(" ch=");
                message.append(format.channelCount);
                message.append(" supported=");
                message.append(supported);
                Log.d("twig", message.toString());
            }
        }
        // Groups of type 1 go to audioTracks and type 3 to subtitleTracks, replacing the
        // activity's earlier lists each time tracks change.
        ArrayList audioTracks = new ArrayList();
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((Tracks.Group) next).getType() == 1) {
                audioTracks.add(next);
            }
        }
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        mediaPlayerActivity.audioTracks = audioTracks;
        ArrayList subtitleTracks = new ArrayList();
        Iterator iterator2 = groups.iterator();
        while (iterator2.hasNext()) {
            Object next = iterator2.next();
            if (((Tracks.Group) next).getType() == 3) {
                subtitleTracks.add(next);
            }
        }
        mediaPlayerActivity.subtitleTracks = subtitleTracks;
        // switchAudioTrack always runs. updateSelectedTrack runs only when toggleSubtitles returns
        // false and no subtitleCues are loaded.
        mediaPlayerActivity.switchAudioTrack();
        if (mediaPlayerActivity.toggleSubtitles()) {
            return;
        }
        if (!mediaPlayerActivity.subtitleCues.isEmpty()) {
            return;
        }
        mediaPlayerActivity.updateSelectedTrack();
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        l2.h_2.e("cueGroup", cueGroup);
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        // When subtitleCues is non-empty or trackListDirty is false, the player's cues are cleared
        // from the view instead of shown.
        if (!mediaPlayerActivity.subtitleCues.isEmpty() || !mediaPlayerActivity.trackListDirty) {
            Binding binding = mediaPlayerActivity.b;
            if (binding == null) {
                l2.h_2.h("b");
                throw null;
            }
            binding.subtitleView.setCues(kotlin.collections.EmptyList.INSTANCE);
            return;
        }
        Binding binding2 = mediaPlayerActivity.b;
        if (binding2 == null) {
            l2.h_2.h("b");
            throw null;
        }
        ImmutableList<Cue> cues = cueGroup.cues;
        l2.h_2.d("cues", cues);
        // Only bitmap cues are drawn by the view; text cues are shown as plain text
        ArrayList bitmapCues = new ArrayList();
        UnmodifiableListIterator<Cue> cueIterator = cues.listIterator(0);
        while (cueIterator.hasNext()) {
            Object next = cueIterator.next();
            if (((Cue) next).bitmap != null) {
                bitmapCues.add(next);
            }
        }
        binding2.subtitleView.setCues(bitmapCues);
        // The text of each cue that has any is joined with newlines, passed through t2.j_2.o1, and
        // set as the subtitle text.
        ArrayList texts = new ArrayList();
        UnmodifiableListIterator<Cue> textIterator = cues.listIterator(0);
        while (textIterator.hasNext()) {
            CharSequence text = ((Cue) textIterator.next()).text;
            if (text != null) {
                texts.add(text);
            }
        }
        mediaPlayerActivity.setSubtitleText(t2.j_2.o1(X1.i.e1(texts, "\n", null, 62)).toString());
    }

    @Override
    public final void onRenderedFirstFrame() {
        Log.d("twig", "player: onRenderedFirstFrame pos=" + this.player.getCurrentPosition());
    }
}
