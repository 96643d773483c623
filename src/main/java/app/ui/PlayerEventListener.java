/*
 * Bridges one ExoPlayer's events into MediaPlayerActivity: it refreshes the play button, screen
 * dimming and progress tracking as playback starts and stops, shows buffering and error states in
 * the toolbar and progress bar, and feeds cues and track groups to the subtitle and audio
 * selection logic. State is shared through the activity's getters and setters, and
 * onIsPlayingChanged, onPlayerError and onPlaybackStateChanged first check that this listener's
 * player is still the activity's current one. On a restartable error it releases the player and
 * has the activity build a new one, and on the first ready state of each player it sets up
 * duration, seek bar and saved marks.
 */
package app.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

import com.dormeno.app.ui.BitmapCueView;
import com.dormeno.app.ui.EpisodeSeekBar;
import com.dormeno.app.ui.MediaPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.databinding.MediaPlayerBinding;
import app.fs2.XFile;
import app.dialog.PlaybackMark;
import app.storage.PlaybackHistory;
import playback.ProgressTracker;

public final class PlayerEventListener implements Player.Listener {

    public final MediaPlayerActivity activity;

    /**
     * The player this listener was attached to; once the activity replaces or drops its player,
     * the checked callbacks see a mismatch and return without touching the UI.
     */
    public final ExoPlayer player;

    public PlayerEventListener(MediaPlayerActivity mediaPlayerActivity, ExoPlayer exoPlayer) {
        this.activity = mediaPlayerActivity;
        this.player = exoPlayer;
    }

    @Override
    public final void onIsPlayingChanged(boolean isLoading) {
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        if (mediaPlayerActivity.getPlayer() != this.player) {
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        mediaPlayerActivity.getRetryState().update(elapsedRealtime, isLoading);
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
        ProgressTracker serialValue = mediaPlayerActivity.getProgressTracker();
        serialValue.update(elapsedRealtime2, isLoading);
        // True while a play request is outstanding but not yet satisfied: either a retry is
        // pending, or playback has neither started nor failed. Right after a request with nothing
        // started, waiting is true and the button shows the same icon as during playback.
        boolean waiting = mediaPlayerActivity.getPlayRequested() && (mediaPlayerActivity.getAwaitingRetry() || (!mediaPlayerActivity.getPlaybackStarted() && !mediaPlayerActivity.getPlaybackFailed()));
        MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
        if (mediaPlayerBinding == null) {
            T2.i.h("b");
            throw null;
        }
        int icon = (isLoading || waiting) ? 2131165369 : 2131165370;
        ((ImageButton) mediaPlayerBinding.btnPlay).setImageResource(icon);
        // The screen is woken and kept on while playing. Otherwise a
        // dim is scheduled.
        if (isLoading) {
            mediaPlayerActivity.restoreBrightnessOrWake();
        } else {
            mediaPlayerActivity.scheduleScreenDim();
        }
        mediaPlayerActivity.scheduleControlsHide();
    }

    @Override
    public final void onVideoSizeChanged(VideoSize size) {
        T2.i.e("size", size);
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        mediaPlayerActivity.setVideoWidth(size.width);
        mediaPlayerActivity.setVideoHeight(size.height);
        // Both dimensions are stored before layoutVideoSurface is called, so the layout step sees
        // the new size.
        mediaPlayerActivity.layoutVideoSurface();
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        T2.i.e("error", error);
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        ExoPlayer exoPlayer = this.player;
        if (mediaPlayerActivity.getPlayer() != exoPlayer) {
            return;
        }
        Log.e("twig", "player: error ".concat(error.getErrorCodeName()), error);
        Handler handler = mediaPlayerActivity.getHandler();
        // The load timeout is cancelled first so it cannot fire for a load that has already ended
        // in an error.
        handler.removeCallbacks(mediaPlayerActivity.getLoadTimeoutRunnable());
        boolean networkRequired = mediaPlayerActivity.isNetworkRequired();
        int errorCode = error.errorCode;
        // Only for sources that need the network: codes 2001 and 2002 count as network failures
        // outright, code 2000 only when AppHelpers.isIoFailure agrees, and such failures go to the
        // activity's own onPlayerError, skipping the failed flag, decoder fallback and error
        // subtitle below.
        if (networkRequired) {
            boolean networkFailure = false;
            if (errorCode != 2000 ? errorCode == 2001 || errorCode == 2002 : AppHelpers.isIoFailure(error)) {
                networkFailure = true;
            }
            if (networkFailure) {
                mediaPlayerActivity.onPlayerError(exoPlayer, error);
                return;
            }
        }
        // The position is kept only once playback had started; an error during the initial load
        // leaves the resume position untouched.
        if (mediaPlayerActivity.getPlaybackStarted()) {
            mediaPlayerActivity.setResumePosition(exoPlayer.getCurrentPosition());
        }
        mediaPlayerActivity.setPlaybackFailed(true);
        // For codes 4003, 1003 and 1000 the player is rebuilt at most twice. Level 0 becomes 1 and
        // the player is recreated with the fallback flag false; a second such error makes it 2,
        // shows the fallback notice and recreates with the flag true; a third finds level 2 and
        // falls through to the error message.
        boolean restartable = errorCode == 4003 || errorCode == 1003 || errorCode == 1000;
        if (mediaPlayerActivity.getDecoderFallbackLevel() < 2 && restartable) {
            // Read before release so the new player can start at the same point.
            long currentPosition = exoPlayer.getCurrentPosition();
            mediaPlayerActivity.setDecoderFallbackLevel(mediaPlayerActivity.getDecoderFallbackLevel() + 1);
            if (mediaPlayerActivity.getDecoderFallbackLevel() >= 2) {
                MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
                if (mediaPlayerBinding == null) {
                    T2.i.h("b");
                    throw null;
                }
                String string = mediaPlayerActivity.getString(2131624699);
                ((Toolbar) mediaPlayerBinding.toolbar).setSubtitle(string);
            }
            // The pending load and session are dropped before the player is released, and prepared
            // is cleared so the new player's first ready state repeats the duration and mark
            // setup.
            mediaPlayerActivity.cancelPendingLoad();
            TimedCloser timedCloser = TimedCloser.INSTANCE;
            timedCloser.closeQuietly(mediaPlayerActivity.getPendingSession());
            mediaPlayerActivity.setPendingSession(null);
            exoPlayer.release();
            mediaPlayerActivity.setPlayer(null);
            mediaPlayerActivity.setPrepared(false);
            SurfaceHolder surfaceHolder;
            // Audio-only media passes no surface to the new player.
            if (mediaPlayerActivity.isVideo()) {
                MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
                if (mediaPlayerBinding == null) {
                    T2.i.h("b");
                    throw null;
                }
                surfaceHolder = ((SurfaceView) mediaPlayerBinding.surface).getHolder();
            } else {
                surfaceHolder = null;
            }
            mediaPlayerActivity.createPlayer(surfaceHolder, true, mediaPlayerActivity.getDecoderFallbackLevel() >= 2, currentPosition);
            return;
        }
        // Unrecoverable error: any scheduled retry is cancelled, the progress bar is hidden (8 is
        // View.GONE) and the toolbar subtitle shows a message formatted with the error code name.
        mediaPlayerActivity.setAwaitingRetry(false);
        handler.removeCallbacks(mediaPlayerActivity.getRetryRunnable());
        MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
        if (mediaPlayerBinding == null) {
            T2.i.h("b");
            throw null;
        }
        ((ProgressBar) mediaPlayerBinding.progress).setVisibility(8);
        MediaPlayerBinding mediaPlayerBinding2 = mediaPlayerActivity.binding;
        if (mediaPlayerBinding2 == null) {
            T2.i.h("b");
            throw null;
        }
        String string = mediaPlayerActivity.getString(2131625172, error.getErrorCodeName());
        ((Toolbar) mediaPlayerBinding2.toolbar).setSubtitle(string);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Reasons 1 and 2 are a seek and a seek adjustment; the tracker's playingSince and
        // reportable flag are cleared, then update restarts it at the current time with the
        // player's playWhenReady, so the tracker starts over instead of carrying its old
        // playingSince across the jump.
        if (reason == 1 || reason == 2) {
            ProgressTracker serialValue = this.activity.getProgressTracker();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            boolean playWhenReady = this.player.getPlayWhenReady();
            serialValue.setPlayingSince(null);
            serialValue.setReportable(false);
            serialValue.update(elapsedRealtime, playWhenReady);
        }
        Log.d("twig", "player: onPositionDiscontinuity reason=" + reason + " old=" + oldPosition.positionMs + " new=" + newPosition.positionMs);
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        T2.i.e("cueGroup", cueGroup);
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        // When the activity already holds a bitmap cue list, or subtitles are off, the overlay is
        // cleared and the subtitle text is not updated.
        if (!mediaPlayerActivity.getBitmapCueList().isEmpty() || !mediaPlayerActivity.getSubtitlesActive()) {
            MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
            if (mediaPlayerBinding == null) {
                T2.i.h("b");
                throw null;
            }
            ((BitmapCueView) mediaPlayerBinding.bitmapCues).setCues(kotlin.collections.EmptyList.INSTANCE);
            return;
        }
        MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
        if (mediaPlayerBinding == null) {
            T2.i.h("b");
            throw null;
        }
        ImmutableList<Cue> cues = cueGroup.cues;
        T2.i.d("cues", cues);
        // Cues with a bitmap go to the overlay; then the text of every cue that has text is joined
        // with newlines, so cues "Hello" and "there" give "Hello\nthere" before b3.j_2.q1 is
        // applied.
        ArrayList arrayList = new ArrayList<>();
        UnmodifiableListIterator<Cue> cueIterator = cues.listIterator(0);
        while (cueIterator.hasNext()) {
            Object next = cueIterator.next();
            if (((Cue) next).bitmap != null) {
                arrayList.add(next);
            }
        }
        ((BitmapCueView) mediaPlayerBinding.bitmapCues).setCues(arrayList);
        ArrayList arrayList2 = new ArrayList<>();
        UnmodifiableListIterator<Cue> cueIterator2 = cues.listIterator(0);
        while (cueIterator2.hasNext()) {
            CharSequence charSequence = ((Cue) cueIterator2.next()).text;
            if (charSequence != null) {
                arrayList2.add(charSequence);
            }
        }
        mediaPlayerActivity.setSubtitleText(b3.j_2.q1(F2.j_2.h1(arrayList2, "\n", null, null, null, 62)).toString());
    }

    @Override
    public final void onRenderedFirstFrame() {
        Log.d("twig", "player: onRenderedFirstFrame pos=" + this.player.getCurrentPosition());
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Only a pause caused by reason 2 or 3 (audio focus loss or audio becoming noisy) is
        // turned into the activity's pausePlayback; starts and pauses for other reasons, user
        // requests included, are ignored here.
        if (playWhenReady || !(reason == 2 || reason == 3)) {
            return;
        }
        this.activity.pausePlayback();
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        ExoPlayer exoPlayer = this.player;
        if (mediaPlayerActivity.getPlayer() != exoPlayer) {
            return;
        }
        Log.d("twig", "player: state=" + state + " pos=" + exoPlayer.getCurrentPosition() + " bufferedPos=" + exoPlayer.getBufferedPosition());
        // State 2 is buffering and only shows the spinner; 4 is ended and hands over to
        // onPlaybackEnded; 1, idle, does nothing; 3, ready, falls through below.
        if (state == 2) {
            MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
            if (mediaPlayerBinding == null) {
                T2.i.h("b");
                throw null;
            }
            ((ProgressBar) mediaPlayerBinding.progress).setVisibility(0);
            return;
        }
        if (state != 3) {
            if (state == 4) {
                Log.d("twig", "player: ended pos=" + exoPlayer.getCurrentPosition() + " dur=" + exoPlayer.getDuration());
                mediaPlayerActivity.onPlaybackEnded();
            }
            return;
        }
        // Reaching ready ends the load: the timeout is cancelled and the started, failed and retry
        // flags are set so the play button and error handling treat playback as running.
        Handler handler = mediaPlayerActivity.getHandler();
        handler.removeCallbacks(mediaPlayerActivity.getLoadTimeoutRunnable());
        mediaPlayerActivity.setPlaybackStarted(true);
        mediaPlayerActivity.setPlaybackFailed(false);
        mediaPlayerActivity.setAwaitingRetry(false);
        MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
        if (mediaPlayerBinding == null) {
            T2.i.h("b");
            throw null;
        }
        // Once the decoder fallback level reaches 2, the notice stays in the subtitle; otherwise
        // any earlier error text is cleared.
        String string = mediaPlayerActivity.getDecoderFallbackLevel() >= 2 ? mediaPlayerActivity.getString(2131624699) : null;
        ((Toolbar) mediaPlayerBinding.toolbar).setSubtitle(string);
        MediaPlayerBinding mediaPlayerBinding2 = mediaPlayerActivity.binding;
        if (mediaPlayerBinding2 == null) {
            T2.i.h("b");
            throw null;
        }
        ((ProgressBar) mediaPlayerBinding2.progress).setVisibility(8);
        // Everything below runs once per player instance; the flag is reset when a player is
        // rebuilt after an error.
        if (mediaPlayerActivity.isPrepared()) {
            return;
        }
        mediaPlayerActivity.setPrepared(true);
        long duration = exoPlayer.getDuration();
        Long knownDuration = duration;
        // the player reports an unknown duration as Long.MIN_VALUE + 1
        if (duration == -9223372036854775807L) {
            knownDuration = null;
        }
        // An unknown duration becomes 0, which also skips the mark update below.
        long durationMs = knownDuration != null ? knownDuration : 0L;
        updateMarks:
        {
            // Saved marks are considered only without a media session, with the resume_playback
            // preference on (default true) and a known positive duration.
            if (mediaPlayerActivity.getMediaSession() == null) {
                XFile xFile = mediaPlayerActivity.currentFile;
                if (xFile == null) {
                    T2.i.h("file");
                    throw null;
                }
                if (mediaPlayerActivity.getSharedPreferences("twig_prefs", 0).getBoolean("resume_playback", true) && durationMs > 0L) {
                    String stateKey = PlaybackHistory.INSTANCE.key(xFile);
                    List saveMarks = PlaybackHistory.INSTANCE.load(mediaPlayerActivity);
                    if (!saveMarks.isEmpty()) {
                        // Only rewrite the marks when a pending mark of this file has a stale duration.
                        Iterator it = saveMarks.iterator();
                        PlaybackMark mark;
                        do {
                            if (!it.hasNext()) {
                                break updateMarks;
                            }
                            mark = (PlaybackMark) it.next();
                        } while (!T2.i.a(mark.key, stateKey) || !mark.pendingNext || mark.durMs == durationMs);
                        // Every pending mark for this file is replaced through
                        // PlaybackMark.copy$default carrying durationMs, 0 and false; all other
                        // marks keep their place, and the whole list is saved back.
                        ArrayList arrayList = new ArrayList<>(F2.l_2.N0(saveMarks, 10));
                        for (PlaybackMark entry : (List<PlaybackMark>) saveMarks) {
                            if (T2.i.a(entry.key, stateKey) && entry.pendingNext) {
                                entry = PlaybackMark.copy$default(entry, durationMs, 0L, false, 503);
                            }
                            arrayList.add(entry);
                        }
                        PlaybackHistory.INSTANCE.save(mediaPlayerActivity, arrayList);
                    }
                }
            }
        }
        MediaPlayerBinding mediaPlayerBinding3 = mediaPlayerActivity.binding;
        if (mediaPlayerBinding3 == null) {
            T2.i.h("b");
            throw null;
        }
        // A duration of 5400000 ms gives a seek bar maximum of 5400000; a negative int after the
        // cast gives 0.
        int durationInt = (int) durationMs;
        int max = durationInt >= 0 ? durationInt : 0;
        ((EpisodeSeekBar) mediaPlayerBinding3.seekBar).setMax(max);
        MediaPlayerBinding mediaPlayerBinding4 = mediaPlayerActivity.binding;
        if (mediaPlayerBinding4 == null) {
            T2.i.h("b");
            throw null;
        }
        String strFormatTime = MediaPlayerActivity.Companion.formatTime(durationInt);
        ((TextView) mediaPlayerBinding4.durationText).setText(strFormatTime);
        mediaPlayerActivity.updateMarkers();
        // Removing before posting leaves exactly one queued run of the session runnable on this
        // handler.
        Runnable runnable = mediaPlayerActivity.getSessionRunnable();
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        T2.i.e("tracks", tracks);
        ImmutableList<Tracks.Group> groups = tracks.getGroups();
        UnmodifiableListIterator<Tracks.Group> groupIterator = groups.listIterator(0);
        while (groupIterator.hasNext()) {
            Tracks.Group trackGroupEntry = groupIterator.next();
            int length = trackGroupEntry.length;
            for (int index = 0; index < length; index++) {
                TrackGroup trackGroup = trackGroupEntry.getMediaTrackGroup();
                Format format = trackGroup.getFormat(index);
                T2.i.d("getTrackFormat(...)", format);
                int type = trackGroup.type;
                boolean supported = trackGroupEntry.isTrackSupported(index);
                Log.d("twig", "player: track type=" + type + " mime=" + format.sampleMimeType + " codecs=" + format.codecs + " w=" + format.width + " h=" + format.height + " sr=" + format.sampleRate + " ch=" + format.channelCount + " supported=" + supported);
            }
        }
        // Type 1 groups (audio) and type 3 groups (text) are stored on the activity before
        // restoreAudioTrack and restoreSubtitleTrack run, so both restore steps see the new lists.
        ArrayList arrayList = new ArrayList<>();
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((Tracks.Group) next).getType() == 1) {
                arrayList.add(next);
            }
        }
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        mediaPlayerActivity.setAudioGroups(arrayList);
        ArrayList arrayList2 = new ArrayList<>();
        Iterator it2 = groups.iterator();
        while (it2.hasNext()) {
            Object next2 = it2.next();
            if (((Tracks.Group) next2).getType() == 3) {
                arrayList2.add(next2);
            }
        }
        mediaPlayerActivity.setTextGroups(arrayList2);
        mediaPlayerActivity.restoreAudioTrack();
        // When restoreSubtitleTrack returns true, nothing else runs.
        if (mediaPlayerActivity.restoreSubtitleTrack()) {
            return;
        }
        // Without bitmap cues, a selection is kept only if subtitles are on and the index falls
        // within 1 to files plus text groups; with 2 files and 1 group, index 3 is kept, while 0
        // or 4 leads to syncSubtitleSelection.
        if (mediaPlayerActivity.getBitmapCueList().isEmpty()) {
            if (mediaPlayerActivity.getSubtitlesActive()) {
                int size = mediaPlayerActivity.getSubtitleFiles().size() + mediaPlayerActivity.getTextGroups().size();
                int subtitleIndex = mediaPlayerActivity.getSubtitleIndex();
                if (1 <= subtitleIndex && subtitleIndex <= size) {
                    return;
                }
            }
            mediaPlayerActivity.syncSubtitleSelection();
        }
    }
}
