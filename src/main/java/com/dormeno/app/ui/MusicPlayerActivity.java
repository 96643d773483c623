/*
 * Drives the music player screen from QueueManager's shared static state. onStart registers an
 * ActionDispatcher in QueueManager.listeners and starts a 300 ms ticker on the main handler;
 * onStop removes both, so queue notifications and the ticker run only while the screen is started.
 * updateUi is the central refresh: it starts cover, waveform and lyrics loads once per track key
 * and then chains to the like, play-state and position refreshes. Buttons and the waveform and
 * lyrics gestures call the transport methods. These act on QueueManager.player when it exists and
 * otherwise fall back to resuming or restoring the saved queue.
 */
package com.dormeno.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.dialog.MediaStore;
import app.dialog.NamedThreadFactory;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
import app.dialog.ThemeActivity;
import app.fs2.XFile;
import app.media.WaveformGenerator;
import app.ui.PlaylistDrawer;
import app.ui.ActionDispatcher;
import app.ui.ArtworkLoader;
import app.ui.InsetsPaddingListener;
import app.ui.MusicPlayerCallback;
import app.ui.MusicPlayerClickListener;
import app.ui.MusicPlayerLongClickListener;
import app.ui.QueueManager;
import app.ui.ThemeSnapshot;
import app.ui.binding.MusicPlayerViews;

import com.dormeno.app.R;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The music player screen: the current track of QueueManager's queue with its cover (or its LRC
 * lyrics), a waveform seek bar, transport controls, like/favourite, the options dialog and a drawer
 * of playlists. Playback itself lives in QueueManager and MusicService. Extra "auto_play" (boolean)
 * starts playing right away; without a queue the last saved queue is restored.
 */
public final class MusicPlayerActivity extends ThemeActivity {
    /** Read by callers only so that this class is loaded first (the reads R8 left in place). */
    public static int requestCode;
    /** Lyrics loads run here, one at a time (thread "twig-music-ui"). */
    public static final ExecutorService uiExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(11));

    /**
     * Main-thread handler that runs the ticker loop.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onCreate inflates it, which is why each refresh method returns early when it is
     * null.
     */
    public MusicPlayerViews binding;
    public PlaylistDrawer plDrawer;
    /**
     * A fresh dispatcher is created on every onStart, and onStop removes that same instance from
     * the shared list.
     */
    public ActionDispatcher listener;
    /** Track whose cover/theme is shown (MusicPlayerCallback kind 0 drops other results). */
    public String currentKey;
    /** Track whose waveform is awaited (MusicPlayerCallback kind 1). */
    public String pendingWaveformKey;
    /** Track whose lyrics are loading or shown (LyricsLoadTask kinds 8-9). */
    public String currentTrackId;
    /** Position under the finger while the waveform is dragged, else null. */
    public Long previewMs;
    /**
     * Refreshes the position every 300 ms and reposts itself; onStop's removeCallbacks ends the
     * loop.
     */
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updatePosition();
            handler.postDelayed(this, 300L);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MusicPlayerViews.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new InsetsPaddingListener(this, 0));
        ViewCompat.setOnApplyWindowInsetsListener(binding.drawer, new InsetsPaddingListener(this, 1));
        plDrawer = new PlaylistDrawer(this, binding.getRoot(), binding.playlistList, binding.exportButton);

        binding.backButton.setOnClickListener(v -> finish());
        binding.prevButton.setOnClickListener(new MusicPlayerClickListener(this, 0));
        binding.menuButton.setOnClickListener(new MusicPlayerClickListener(this, 1));
        binding.optionsButton.setOnClickListener(new MusicPlayerClickListener(this, 2));
        binding.artwork.setOnClickListener(new MusicPlayerClickListener(this, 3));
        binding.playlistButton.setOnClickListener(new MusicPlayerClickListener(this, 4));
        binding.nextButton.setOnClickListener(new MusicPlayerClickListener(this, 5));
        binding.playButton.setOnClickListener(v -> togglePlayback());
        binding.likeButton.setOnClickListener(v -> toggleFavorite());
        binding.repeatButton.setOnClickListener(v -> cycleRepeatMode());
        binding.repeatButton.setOnLongClickListener(v -> toggleShuffle());

        binding.titleText.setOnLongClickListener(new MusicPlayerLongClickListener(this, 0));
        binding.playlistButton.setOnLongClickListener(new MusicPlayerLongClickListener(this, 1));
        binding.artwork.setOnLongClickListener(new MusicPlayerLongClickListener(this, 2));
        binding.optionsButton.setOnLongClickListener(new MusicPlayerLongClickListener(this, 3));
        binding.playButton.setOnLongClickListener(new MusicPlayerLongClickListener(this, 4));

        // A non-null value means a drag is in progress and the time text shows the dragged
        // position. Null ends the drag, and updatePosition then shows the real position again.
        binding.waveformView.setOnPreview((Function1<Long, Unit>) ms -> {
            previewMs = ms;
            if (ms != null) {
                binding.currentTimeText.setText(formatTime(this, ms));
            }
            return Unit.INSTANCE;
        });
        binding.waveformView.setOnSeek((Function1<Long, Unit>) ms -> {
            seekTo(ms);
            return Unit.INSTANCE;
        });
        binding.lyricsView.setOnSeekTo((Function1<Long, Unit>) ms -> {
            seekTo(ms);
            return Unit.INSTANCE;
        });
        // A left swipe goes to the next track, a right swipe to the previous one.
        binding.lyricsView.setOnSwipe((Function1<Boolean, Unit>) left -> {
            if (left) {
                playNext();
            } else {
                playPrevious();
            }
            return Unit.INSTANCE;
        });
        binding.lyricsView.setOnTap((Function0<Unit>) () -> {
            toggleLyrics();
            return Unit.INSTANCE;
        });

        // A first start plays at once only when the intent's auto_play extra is true.
        startPlayback(this, getIntent().getBooleanExtra("auto_play", false));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent; without auto_play nothing else
        // changes on screen.
        setIntent(intent);
        if (intent.getBooleanExtra("auto_play", false)) {
            startPlayback(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        listener = new ActionDispatcher(this, 0);
        QueueManager.listeners.add(listener);
        // These refreshes catch up on any queue changes that happened while the screen was
        // stopped, before the ticker starts.
        updateUi();
        refreshControls();
        plDrawer.refresh();
        handler.post(ticker);
    }

    @Override
    protected void onStop() {
        // The listener is removed first so that no queue update reaches a stopped screen.
        QueueManager.listeners.remove(listener);
        handler.removeCallbacks(ticker);
        super.onStop();
    }

    /** Plays the queue, or restores the last saved queue when none is loaded. */
    public static void startPlayback(MusicPlayerActivity activity, boolean autoPlay) {
        // With a player or a preparation already under way, the queue is kept and only resumed
        // when autoPlay is set.
        if (QueueManager.player != null || QueueManager.preparing) {
            if (autoPlay) {
                QueueManager.resumePlayback(activity);
            }
            activity.updateUi();
            return;
        }
        // An empty or missing "last_queue_id" means nothing is restored, and the UI shows the
        // empty state.
        String id = activity.getSharedPreferences("twig_prefs", 0).getString("last_queue_id", "");
        Playlist playlist = id == null || id.isEmpty() ? null : MediaStore.getBuiltin(activity, id);
        if (playlist == null || playlist.tracks.isEmpty()) {
            activity.updateUi();
            return;
        }
        // Restores the saved queue at its stored track index and position.
        QueueManager.instance.loadPlaylist(activity, playlist, playlist.lastIndex, playlist.lastPosMs, autoPlay);
    }

    public void startPlayback(boolean autoPlay) {
        startPlayback(this, autoPlay);
    }

    /** "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(MusicPlayerActivity activity, long ms) {
        // Negative values count as 0, so -5 ms shows "0:00".
        long seconds = Math.max(0L, ms) / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            // 3,725,000 ms is 3725 s: hours 1, minutes 3725/60 % 60 = 2, seconds 5, giving
            // "1:02:05"; 65,000 ms gives "1:05". Locale.ROOT keeps the digits ASCII.
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, (seconds / 60L) % 60L, seconds % 60L);
        }
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L);
    }

    public void playPrevious() {
        QueueManager.skipToPrevious();
    }

    public void playNext() {
        QueueManager.skipToNext();
    }

    public void togglePlayback() {
        ExoPlayer player = QueueManager.player;
        // There are three cases: pause when playing, resume an existing or preparing player, and
        // otherwise restore and play the saved queue.
        if (QueueManager.isPlaying() && player != null) {
            player.setPlayWhenReady(false);
        } else if (player != null || QueueManager.preparing) {
            QueueManager.resumePlayback(this);
        } else {
            startPlayback(this, true);
        }
        // The play button is updated at once instead of waiting for a queue notification.
        refreshPlayState();
    }

    public void seekTo(long ms) {
        ExoPlayer player = QueueManager.player;
        if (player != null) {
            player.seekTo(ms);
        }
        // Without a player nothing seeks, but the displayed position is still refreshed.
        updatePosition();
    }

    /** Likes or unlikes the current track (the favourites playlist); temporary tracks cannot be liked. */
    public void toggleFavorite() {
        PlaylistTrack track = QueueManager.currentEntry();
        if (track == null || track.isTemporary()) {
            return;
        }
        MediaStore.INSTANCE.toggleFavorite(this, track);
        // Notifies the registered listeners so they see the changed favourites.
        QueueManager.notifyListeners();
    }

    /** Repeat off, then all, then one. */
    public void cycleRepeatMode() {
        ExoPlayer player = QueueManager.player;
        if (player == null) {
            return;
        }
        int mode = player.getRepeatMode();
        // Any mode other than off or all goes back to off.
        player.setRepeatMode(mode == Player.REPEAT_MODE_OFF ? Player.REPEAT_MODE_ALL
                : mode == Player.REPEAT_MODE_ALL ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    public boolean toggleShuffle() {
        ExoPlayer player = QueueManager.player;
        if (player != null) {
            player.setShuffleModeEnabled(!player.getShuffleModeEnabled());
        }
        // Returning true consumes the long click, so the button's normal click does not fire as
        // well.
        return true;
    }

    /** Shows the lyrics in place of the cover, or the cover again. */
    public void toggleLyrics() {
        boolean showLyrics = binding.lyricsView.getVisibility() != View.VISIBLE;
        binding.lyricsView.setVisibility(showLyrics ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the cover's space in the layout while the lyrics are shown, so the
        // layout does not shift.
        binding.artwork.setVisibility(showLyrics ? View.INVISIBLE : View.VISIBLE);
    }

    /** The queue or the current track changed: texts, like state, cover, lyrics and waveform follow. */
    public void updateUi() {
        if (binding == null) {
            return;
        }
        PlaylistTrack track = QueueManager.currentEntry();
        XFile file = QueueManager.currentMediaItem();
        if (track == null) {
            binding.titleText.setText(R.string.u4_music_nothing);
            binding.artistText.setText("");
            binding.artwork.setImageResource(R.drawable.ic_music_note);
            binding.lyricsView.setLyrics(null);
            binding.waveformView.setWaveform(new byte[0]);
            currentKey = null;
            pendingWaveformKey = null;
            currentTrackId = null;
        } else {
            // An empty or null title falls back to the track's display name.
            binding.titleText.setText(track.title != null && !track.title.isEmpty() ? track.title : track.getDisplayName());
            binding.artistText.setText(track.artist != null ? track.artist : "");
            String key = track.buildKey();
            // The cover, waveform and lyrics each have their own key, so each load starts once per
            // track. A track without a media file updates the texts only and keeps the keys.
            if (file != null && !key.equals(currentKey)) {
                currentKey = key;
                ArtworkLoader.instance.loadArtwork(this, key, file, false, new MusicPlayerCallback(this, key, 0));
            }
            if (file != null && !key.equals(pendingWaveformKey)) {
                pendingWaveformKey = key;
                // The old waveform is cleared so it is not shown against the new track while the
                // new one is generated.
                binding.waveformView.setWaveform(new byte[0]);
                WaveformGenerator.requestWaveform(this, file, false, new MusicPlayerCallback(this, key, 1));
            }
            if (file != null && !key.equals(currentTrackId)) {
                currentTrackId = key;
                // The old lyrics are cleared and the new ones load on uiExecutor; LyricsLoadTask
                // drops the result if currentTrackId has changed by then.
                binding.lyricsView.setLyrics(null);
                uiExecutor.execute(new LyricsLoadTask(this, key, file, 8));
            }
        }
        updateNowPlaying();
        refreshPlayState();
        updatePosition();
    }

    /** Favourites changed: the like button follows. */
    public void updateNowPlaying() {
        if (binding == null) {
            return;
        }
        PlaylistTrack track = QueueManager.currentEntry();
        boolean likeable = track != null && !track.isTemporary();
        binding.likeButton.setEnabled(likeable);
        // Full opacity marks a liked track, 0.4 a track that is not liked or cannot be liked.
        binding.likeButton.setAlpha(likeable && MediaStore.INSTANCE.isFavorite(this, track.buildKey()) ? 1.0f : 0.4f);
    }

    public void refreshPlayer() {
        updateUi();
    }

    /** Playing state changed: play/pause button. */
    public void refreshPlayState() {
        if (binding == null) {
            return;
        }
        boolean playing = QueueManager.isPlaying();
        binding.playButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        binding.playButton.setContentDescription(getString(playing ? R.string.u4_music_pause : R.string.u4_music_play));
    }

    /** Repeat or shuffle mode changed: the repeat button shows both. */
    public void refreshControls() {
        if (binding == null) {
            return;
        }
        ExoPlayer player = QueueManager.player;
        int mode = player != null ? player.getRepeatMode() : Player.REPEAT_MODE_OFF;
        // The repeat-one icon appears only for REPEAT_MODE_ONE; the button is dimmed when repeat
        // is off, and its selected state shows shuffle.
        binding.repeatButton.setImageResource(mode == Player.REPEAT_MODE_ONE ? R.drawable.ic_repeat_one : R.drawable.ic_replay);
        binding.repeatButton.setAlpha(mode == Player.REPEAT_MODE_OFF ? 0.4f : 1.0f);
        binding.repeatButton.setSelected(player != null && player.getShuffleModeEnabled());
    }

    /** Cover, accent and background tone of the current track (MusicPlayerCallback kind 0). */
    public void applyTheme(ThemeSnapshot snapshot) {
        setArtwork(snapshot.cover);
        // An accent of 0 means none was found, so the default accent is used.
        int accent = snapshot.accent != 0 ? snapshot.accent : WaveformSeekBar.DEFAULT_ACCENT;
        binding.waveformView.setAccent(accent);
        binding.lyricsView.setAccent(accent);
        if (snapshot.bgTone != 0) {
            // The tone is blended 60% toward black, so a channel of 200 becomes about 80; a tone
            // of 0 leaves the background as it is.
            binding.getRoot().setBackgroundColor(ColorUtils.blendARGB(snapshot.bgTone, Color.BLACK, 0.6f));
        }
    }

    public void setArtwork(Bitmap bitmap) {
        if (bitmap != null) {
            binding.artwork.setImageBitmap(bitmap);
        } else {
            // A null cover falls back to the note icon.
            binding.artwork.setImageResource(R.drawable.ic_music_note);
        }
    }

    /** Position text, waveform and lyrics highlight; the preview time while the waveform is dragged. */
    public void updatePosition() {
        if (binding == null) {
            return;
        }
        long position = QueueManager.currentPosition();
        long duration = QueueManager.currentDuration();
        binding.durationText.setText(formatTime(this, duration));
        binding.waveformView.durationMs = duration;
        // While the waveform is dragged, the time text and waveform position keep the preview;
        // duration and lyrics still follow the real position.
        if (previewMs == null) {
            binding.currentTimeText.setText(formatTime(this, position));
            binding.waveformView.positionMs = position;
            binding.waveformView.invalidate();
        }
        binding.lyricsView.setPositionMs(position);
    }
}
