/*
 * Plays one media file, or a list of episodes, in a full-screen ExoPlayer activity. onCreate
 * builds an XFile from the intent extras and wires up the controls. Video then waits for its
 * SurfaceHolder (surfaceCreated, showStartFrame) before createPlayer builds the player and
 * startPlayback launches the loading coroutine, while audio creates its player at once. Failures
 * go to onPlayerError, which either schedules backoff retries that depend on connectivity or shows
 * the error. The loadGeneration and subtitleGeneration counters let stale loads and subtitle loops
 * see that they were superseded. Audio, subtitle, scale and skip choices live in mediaMemo and are
 * saved through MediaMemoStore, and progress goes to the MediaSession when there is one, otherwise
 * to PlaybackHistory.
 */
package com.dormeno.app.ui

import android.app.ActivityManager
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.PlaybackException
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import com.dormeno.app.R
import app.dialog.ConnectionRegistry
import app.dialog.EpisodeSkip
import core.EpisodeSortKeys
import app.dialog.FileIntents
import app.dialog.FilenameParser
import app.dialog.SortHelper as FormatLabels
import app.dialog.MediaMemo
import app.dialog.MemoEntry
import app.dialog.MediaStore as MediaMemoStore
import app.dialog.PlaybackMark
import app.dialog.SubMemo
import app.dialog.TaskRunnable
import app.dialog.ThemeActivity
import app.dialog.TrackDescriptor
import app.dialog.LanguageCodes as TrackMatcher
import app.databinding.MediaPlayerBinding
import files.EpisodeListingFileSystem
import app.fs2.FileSourceFactory
import app.fs2.ProgressState as PlaybackEvent
import app.progress.WriterBase as PlaybackReportingFileSystem
import app.fs2.RandomAccessSource
import app.fs2.XFile
import app.storage.PlaybackHistory
import app.pinning.JellyfinFileSystem
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import app.ui.AppHelpers
import app.ui.CloseRunnable
import app.ui.PgsSupportingFactory as CustomSubtitleParserFactory
import app.ui.GestureModeListener
import playback.HistoryConnectionLoader
import app.ui.LayoutChangeListener
import app.ui.MediaLongClickListener
import app.ui.mediaPlaybackSetup
import kotlinx.coroutines.launch
import app.ui.MediaPlayerClickListener
import app.ui.MediaPlayerTask
import app.ui.MediaSeekListener
import app.ui.ProgressReporter as MediaSession
import app.ui.MultiTouchListener
import app.ui.NetworkChangeCallback
import app.ui.PlaybackFormatListener
import app.ui.PlayerEventListener
import app.ui.PlayerGestureMode
import app.ui.ThumbRendererFactory as PlayerRenderersFactory
import app.ui.ProgressTask
import playback.ProgressTracker
import app.ui.RetryBackoff
import app.ui.ServiceSupplier
import app.ui.TimedCloser as SourceCloser
import app.ui.TaskRunnable2 as SubtitleLoadRunnable
import tasks.PlayerRunnable
import androidx.core.view.WindowInsetsControllerCompat

class MediaPlayerActivity : ThemeActivity(), SurfaceHolder.Callback {

    /**
     * Cleared whenever playback restarts from zero or a new episode's marks load; seekByStep sets
     * it when the intro marker is placed.
     */
    var introSkipped = false
    /**
     * While set, togglePlayback restarts from zero instead of resuming, and updatePlaybackState
     * reports the full duration as the position and takes its finished-file path.
     */
    var outroReached = false
    /**
     * Once set, updatePlaybackState skips its PlaybackHistory branch for this file; replay,
     * looping and playIndex clear it.
     */
    var completionRecorded = false
    /**
     * While set, scheduleControlsHide does not post the hide task.
     */
    var isSeeking = false
    /**
     * True while updateSubtitleLayout has moved skipButtons into the controls column; comparing
     * against it avoids re-parenting when nothing changed.
     */
    var subtitleMode = false
    /**
     * Holds a surface holder that arrived while surfaceReady was false, until showStartFrame
     * passes it to onSurfaceHolderReady.
     */
    var pendingHolder: SurfaceHolder? = null
    /**
     * Set once START has been queued for the current mediaSession; an early STOP is only sent to
     * the session when this is set.
     */
    var sessionStarted = false
    var startVolume = 0
    var seekGestureTarget = 0
    /** Player position (ms) when a horizontal seek drag started; the drag offset is added to it. */
    @JvmField
    var seekStartPosition = 0
    var orientationLocked = false
    var gestureConsumed = false
    /**
     * When set, the audio track type is disabled and the player gets audio attributes without
     * focus handling (see selectAudioTrack and createPlayer).
     */
    var audioDisabled = false
    lateinit var binding: MediaPlayerBinding
    var selectedAudioTrack: Tracks.Group? = null
    /**
     * Assigned in onCreate from the intent extras and replaced by playIndex; most methods read it
     * without checking that it was set.
     */
    lateinit var currentFile: XFile
    lateinit var audioManager: AudioManager
    var isVideo = false
    var dimSubtitleColor = false
    var loopVideo = false
    /**
     * Only one player exists at a time: createPlayer returns early while this is set, and
     * playIndex and onDestroy release it and null it.
     */
    var player: ExoPlayer? = null
    /**
     * Source that onPlayerError and togglePlayback close through SourceCloser, and that playIndex
     * and onDestroy close on a daemon thread.
     */
    var pendingSession: RandomAccessSource? = null
    /**
     * Coroutine job started by startPlayback; togglePlayback and onPause treat an active job as a
     * load that is still in progress.
     */
    var playerHolder: kotlinx.coroutines.Job? = null
    /**
     * Incremented by cancelPendingLoad; startPlayback captures the new value so that earlier
     * requests can be told apart from the current one.
     */
    var loadGeneration = 0
    /** The generation MediaPlaybackSetup compares its request id against. */
    val currentRequestId: Int get() = loadGeneration
    /**
     * 0 means off, 1..subtitleFiles.size are external files, and higher values are embedded text
     * groups at index - subtitleFiles.size - 1; with 2 files, 4 means textGroups[1].
     */
    var subtitleIndex = 0
    var awaitingRetry = false
    /**
     * Bumped on every subtitle change and media load; showExternalCues and subtitle loads carry
     * their own value and stop once it no longer matches.
     */
    var subtitleGeneration = 0
    var chosenSubtitleFile: XFile? = null
    /**
     * onPlayerError keeps the current position as resumePosition only while this is set and no
     * failure has been recorded yet; startPlayback clears it.
     */
    var playbackStarted = false
    var chosenSubtitleGroup: Tracks.Group? = null
    /**
     * While set, togglePlayback takes its restart branch, resetting the retry counters and loading
     * again from resumePosition.
     */
    var playbackFailed = false
    /**
     * Blocks automatic subtitle restoring and default selection once setPlaylistIndex sets it;
     * loadMediaMemo clears it only when remember_media_prefs is on.
     */
    var subtitleChosenByUser = false
    var resumePosition = 0L
    /**
     * Registered at most once, by onPlayerError, and unregistered in onDestroy.
     */
    var connectivityCallback: NetworkChangeCallback? = null
    var memoKey: String? = null
    var audioRestored = false
    var subtitleRestored = false
    var externalSubtitleRestored = false
    /**
     * updatePlaybackState and seekByStep do nothing until this is set; playIndex clears it for the
     * next file.
     */
    var isPrepared = false
    var audioChosenByUser = false
    /**
     * A level of 2 or more makes every restart pass decoderFallback = true to startPlayback.
     */
    var decoderFallbackLevel = 0
    var brightnessOverridden = false
    /**
     * layoutVideoSurface returns early while either video dimension is still 0.
     */
    var videoWidth = 0
    var videoHeight = 0
    var surfaceWidth = 0
    var surfaceHeight = 0
    var brightnessGesture = false
    var sleepPending = false
    /**
     * layoutVideoSurface reads 1 as scale to cover the root, 2 as stretch to the root, and any
     * other value as fit inside; loadMediaMemo clamps a remembered value to 0..2.
     */
    var scaleMode = 0
    var startPosition = 0L
    var touchActive = false
    var lastProgressTime = 0L
    var lastReportedPosition = 0L
    var mediaSession: MediaSession? = null
    /**
     * attempts indexes RetryBackoff.DELAY_STEPS_MS; a user restart and playIndex reset it to 0 and
     * windowStart to null.
     */
    val retryState = RetryBackoff()
    /**
     * pausePlayback clears it; onPlayerError only schedules retries and retryPlayback only
     * proceeds while it is true.
     */
    var playRequested = true
    /**
     * Callers cast the lazily created value to ConnectivityManager.
     */
    val connectivityManagerLazy = lazy(ServiceSupplier(this, 0))
    /**
     * Posted by scheduleRetry after the current backoff delay.
     */
    val retryRunnable = MediaPlayerTask(this, 0)
    /**
     * Posted 10 s after a network load starts in startPlayback and removed by cancelPendingLoad.
     */
    val loadTimeoutRunnable = MediaPlayerTask(this, 1)
    /**
     * updatePlaybackState marks reports as allowed once playingSince is at least 10 s old;
     * createPlayer resets both fields.
     */
    val progressTracker = ProgressTracker(0)
    var playlist: List<XFile> = emptyList()
    @JvmField
    var playlistIndex = -1
    /**
     * headMs is the intro end position and tailMs the outro length measured back from the end, as
     * seekByStep sets them.
     */
    var skipRange = EpisodeSkip()
    var outroSkipArmed = true
    /**
     * When false, surfaceCreated parks the holder in pendingHolder instead of creating the player;
     * showStartFrame sets it and releases the parked holder.
     */
    var surfaceReady = true
    var gestureMode = PlayerGestureMode.NONE
    var activePointerId = -1
    var startBrightness = 0.5f
    var playbackSpeed = 1.0f
    /**
     * Shared by createPlayer and selectAudioTrack; each call only changes whether audio focus is
     * handled.
     */
    val audioAttributes = AudioAttributes.Builder().setContentType(3).build()
    /**
     * Parsed external subtitle entries read by showExternalCues; emptying the list on a subtitle
     * or file change also ends that loop.
     */
    var bitmapCueList: List<*> = emptyList<Any>()
    var subtitlesActive = true
    var subtitleFiles: List<XFile> = emptyList()
    /** Set when the subtitle search beside the file has handed over its files (PrefetchTask mode 2). */
    @JvmField
    var playlistLoaded = false
    /** While set, the subtitle search's files are only kept; none is turned on (PrefetchTask mode 2). */
    @JvmField
    var suppressAutoPlay = false
    var textGroups: List<Tracks.Group> = emptyList()
    var audioGroups: List<Tracks.Group> = emptyList()
    /**
     * Audio, subtitle, scale and skip choices for the current file; loadMediaMemo replaces it and
     * each user choice rebuilds it with one part changed.
     */
    var mediaMemo = MediaMemo(null, null, null, 15)
    /**
     * Mirrors whether FLAG_KEEP_SCREEN_ON is currently added to the window.
     */
    var wakeLockEnabled = true
    var lastBrightness = -1f
    /**
     * Main-thread handler for every delayed task here, so the posted work runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted by scheduleControlsHide after 10 s of playing with visible controls.
     */
    val hideControlsRunnable = MediaPlayerTask(this, 2)
    /**
     * dimScreenRunnable and sleepRunnable are posted by scheduleScreenDim only while nothing is
     * playing.
     */
    val dimScreenRunnable = MediaPlayerTask(this, 3)
    val sleepRunnable = MediaPlayerTask(this, 4)
    val sessionRunnable = PlayerRunnable(7, this)
    val deferredService = lazy(ServiceSupplier(this, 1))
    /**
     * Posted by showOverlayText to hide the overlay once its timeout has passed.
     */
    val overlayHideRunnable = MediaPlayerTask(this, 5)

    companion object {
        const val DEFAULT_MODE = 0

        // Entry 0 of the audio menu turns audio off; selectAudioTrack maps entry i to
        // audioGroups[i - 1].
        private const val AUDIO_OFF_INDEX = 0

        // Builds the descriptor that is stored in the memo and later matched by
        // TrackMatcher.bestMatch. The channel count is kept only when group.mediaTrackGroup.type == 1, the same
        // case in which trackLabel shows codec and channels; otherwise it is 0.
        fun trackDescriptor(group: Tracks.Group, index: Int): TrackDescriptor {
            // Only the group's first format is described; bits 2 and 1 of selectionFlags fill the
            // two booleans in that order, and index is the group's position in its list.
            val format = group.mediaTrackGroup.getFormat(0)
            val channels = if (group.mediaTrackGroup.type == 1) format.channelCount.coerceAtLeast(0) else 0
            val flags = format.selectionFlags
            return TrackDescriptor(
                format.language, format.label, format.sampleMimeType, channels,
                (flags and 2) != 0, (flags and 1) != 0, index
            )
        }

        // Truncates to whole seconds and shows hours only from 3600 s: 3,725,000 ms gives 1:02:05,
        // and 65,000 ms gives 01:05.
        fun formatTime(ms: Int): String {
            val totalSeconds = ms / 1000
            val hours = totalSeconds / 3600
            return if (hours > 0)
                String.format("%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60)
            else
                String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60)
        }
    }

    /**
     * Shows or hides the toolbar and controls together, with the loop button shown only for video,
     * then recomputes the subtitle margin, which depends on the controls' height, and re-arms the
     * auto-hide timer.
     */
    fun setControlsVisible(visible: Boolean) {
        val newVisibility = if (visible) View.VISIBLE else View.GONE
        binding.toolbar.visibility = newVisibility
        binding.btnLoop.visibility = if (visible && isVideo) View.VISIBLE else View.GONE
        binding.controls.visibility = newVisibility
        updateSubtitleMargin()
        scheduleControlsHide()
    }

    fun showOverlayText(timeout: Long = 600, text: String, autoHide: Boolean = true) {
        binding.overlayText.text = text
        binding.overlayText.visibility = View.VISIBLE
        // Any earlier pending hide is dropped, so the newest text gets its full timeout; with
        // autoHide false the text stays until something else hides it.
        handler.removeCallbacks(overlayHideRunnable)
        if (autoHide) handler.postDelayed(overlayHideRunnable, timeout)
    }

    /** Set by PlaybackFormatListener: the current video's input format is HDR (PQ, HLG or Dolby Vision). */
    @JvmField
    var hdrContent = false

    /** Asks for the HDR colour mode while HDR video is loaded, and the default mode otherwise. */
    fun updateHdrMode() {
        // The colour mode is only set on API 26 and later.
        if (Build.VERSION.SDK_INT >= 26) {
            window.colorMode =
                if (hdrContent) ActivityInfo.COLOR_MODE_HDR else ActivityInfo.COLOR_MODE_DEFAULT
        }
    }

    fun setSubtitleText(text: String?) {
        if (text.isNullOrEmpty()) {
            binding.subtitleText.visibility = View.GONE
            return
        }
        // The text is only reassigned when it differs, so the 200 ms showExternalCues ticks with
        // the same cue leave the view's text alone.
        if (binding.subtitleText.text?.toString() != text) {
            binding.subtitleText.text = text
        }
        binding.subtitleText.visibility = View.VISIBLE
    }

    /**
     * Leaves awaitingRetry untouched; the pause icon stays because a retry is still pending.
     */
    fun showNetworkError() {
        binding.progress.visibility = View.GONE
        binding.toolbar.subtitle = getString(R.string.network_error)
        binding.btnPlay.setImageResource(R.drawable.ic_pause)
    }

    /**
     * Null unless a playlist of at least two entries with a valid index exists; otherwise it is
     * the series key from buildFileKey prefixed with "s|", under which skip markers are stored.
     */
    fun currentFileKey() = if (playlist.size < 2 || playlistIndex < 0) null
    else buildFileKey(currentFile)?.let { "s|$it" }

    fun onPlayerError(d: ExoPlayer, e: Exception) {
        // Errors from a player that has since been replaced are ignored.
        if (player !== d) return
        // Only the first failure of a started playback saves the position, so repeated failures
        // during retries keep the original resume point.
        if (playbackStarted && !playbackFailed) {
            resumePosition = d.currentPosition
        }
        playbackFailed = true
        retryState.update(SystemClock.elapsedRealtime(), false)
        // Marks any in-flight setup as stale and drops the load timeout before the player is
        // stopped.
        cancelPendingLoad()
        // stop the player and drop its current cues
        d.stop()
        SourceCloser.closeQuietly(pendingSession)
        pendingSession = null
        binding.progress.visibility = View.GONE
        // Code 2000 defers to AppHelpers.isRetryableError, 2001 and 2002 always retry, and any
        // other PlaybackException code never does; other exceptions go to AppHelpers as well.
        val retryable = if (e is PlaybackException) {
            when (e.errorCode) {
                2000 -> AppHelpers.isRetryableError(e)
                2001, 2002 -> true
                else -> false
            }
        } else {
            AppHelpers.isRetryableError(e)
        }
        // Retries only for files whose scheme has a registered connection, for a retryable error,
        // and while the user still wants playback.
        if (isNetworkRequired() && retryable && playRequested) {
            awaitingRetry = true
            // The callback is registered once and stays in place until onDestroy; online is seeded
            // with the current hasNetwork() result before the callback is built.
            if (connectivityCallback == null) {
                val online = Ref.BooleanRef()
                online.element = hasNetwork()
                val callback = NetworkChangeCallback(this, online)
                connectivityCallback = callback
                (connectivityManagerLazy.value as ConnectivityManager).registerNetworkCallback(
                    NetworkRequest.Builder().addCapability(12).build(), callback
                )
            }
            scheduleRetry()
            return
        }
        // Not retrying: the error message, or an empty detail when there is none, goes into the
        // toolbar subtitle.
        awaitingRetry = false
        binding.toolbar.subtitle = getString(R.string.error_details, e.message ?: "")
    }

    fun onSurfaceHolderReady(holder: SurfaceHolder) {
        if (!isFinishing && !isDestroyed) {
            // createPlayer does nothing when a player already exists, so a later surface is only
            // attached to the existing player.
            createPlayer(holder, position = startPosition)
            player?.setVideoSurfaceHolder(holder)
        }
    }

    /**
     * Clears playRequested and any pending retry or load, so a later error does not retry; the
     * player is paused rather than stopped.
     */
    fun pausePlayback() {
        playRequested = false
        awaitingRetry = false
        handler.removeCallbacks(retryRunnable)
        cancelPendingLoad()
        player?.playWhenReady = false
        retryState.update(SystemClock.elapsedRealtime(), false)
        binding.btnPlay.setImageResource(R.drawable.ic_play)
    }

    fun updateControls() {
        binding.btnLoop.visibility =
            if (isVideo && binding.toolbar.visibility == View.VISIBLE) View.VISIBLE
            else View.GONE
        // The icon and tint show whether single-video looping is on.
        binding.btnLoop.setImageResource(if (loopVideo) R.drawable.ic_repeat_one else R.drawable.ic_replay)
        binding.btnLoop.imageTintList = ColorStateList.valueOf(
            t.b_2.a(
                this,
                if (loopVideo) R.color.md_theme_primary else R.color.md_theme_onSurface
            )
        )
        binding.btnLoop.isSelected = loopVideo
    }

    fun updateNavButtons() {
        // Previous and next use INVISIBLE and keep their space; the marker buttons use GONE, which
        // changes the width updateSubtitleLayout measures.
        val hasList = playlistIndex >= 0 && playlist.size > 1
        binding.btnPrevious.visibility = if (hasList && playlistIndex > 0) View.VISIBLE else View.INVISIBLE
        binding.btnNext.visibility =
            if (hasList && playlistIndex < playlist.size - 1) View.VISIBLE
            else View.INVISIBLE
        binding.btnIntroMark.visibility = if (hasList) View.VISIBLE else View.GONE
        binding.btnOutroMark.visibility = if (hasList) View.VISIBLE else View.GONE
        binding.controls.post(MediaPlayerTask(this, 9))
    }

    fun updateMarkers() {
        // An intro mark above 0 lights the intro button and a positive outro length lights the
        // outro button; otherwise both are white.
        binding.seekBar.setMarks(skipRange)
        val active = Color.rgb(255, 183, 77)
        val inactive = Color.WHITE
        binding.btnIntroMark.imageTintList =
            ColorStateList.valueOf(if (skipRange.headMs > 0L) active else inactive)
        binding.btnOutroMark.imageTintList =
            ColorStateList.valueOf(if (skipRange.tailMs <= 0L) inactive else active)
    }

    /**
     * Keeps subtitles at least 8 dp above the visible controls, or lower into the bottom letterbox
     * when that is higher: parent 1000 px, video 600 px gives videoTop 200; with a 50 px line the
     * limit is 140, so the margin is 140 with hidden controls and 216 with 200 px controls at
     * density 2.
     */
    fun updateSubtitleMargin() {
        val params = binding.subtitleText.layoutParams as? FrameLayout.LayoutParams ?: return
        val density = resources.displayMetrics.density
        val base = (8 * density).toInt()
        val playerControlsHeight = if (binding.controls.visibility == View.VISIBLE)
            binding.controls.height else 0

        val videoHeight = binding.surface.layoutParams.height
        val parentHeight = binding.root.height -
                binding.root.paddingTop -
                binding.root.paddingBottom
        // Only a positive video height smaller than the parent leaves a letterbox; otherwise
        // videoTop is 0 and the limit is negative.
        val videoTop = if (videoHeight in 1..<parentHeight) {
            (parentHeight - videoHeight + 1) / 2
        } else {
            0
        }
        val videoLimit = videoTop - (binding.subtitleText.lineHeight * 1.2f).toInt()
        val margin = max(playerControlsHeight + base, videoLimit)
        if (params.bottomMargin != margin) {
            params.bottomMargin = margin
            binding.subtitleText.layoutParams = params
        }
    }

    /**
     * Returns the first audio group that has an override in the player's current track selection
     * parameters.
     */
    fun findAudioTrackByLanguage(): Tracks.Group? {
        for (group in audioGroups) {
            if (player?.trackSelectionParameters?.overrides?.containsKey(group.mediaTrackGroup) == true) {
                return group
            }
        }
        // Falls back to the first group that is selected when the player's override map names none
        // of the groups.
        return audioGroups.firstOrNull { it.isSelected }
    }

    fun togglePlayback() {
        val d = player ?: return
        val job = playerHolder
        // A pending retry, or an active load while playback is requested, falls through to the
        // cancel branch at the end.
        if (!awaitingRetry && (job == null || !job.isActive || !playRequested)) {
            if (!playbackFailed) {
                if (d.playerError == null) {
                    // Playback state 4 or a reached outro takes the replay branch below.
                    if (d.playbackState != 4 && !outroReached) {
                        if (d.isPlaying) {
                            pausePlayback()
                            return
                        }
                        playRequested = true
                        // In playback state 1 the load is started again through startPlayback at
                        // the current position instead of only setting playWhenReady.
                        if (d.playbackState == 1) {
                            val holder = if (isVideo) binding.surface.holder else null
                            startPlayback(d, holder, decoderFallbackLevel >= 2, d.currentPosition)
                            return
                        }
                        d.playWhenReady = true
                        return
                    }
                    // ended: start again from the beginning
                    val current = player ?: return
                    outroReached = false
                    completionRecorded = false
                    introSkipped = false
                    outroSkipArmed = true
                    playRequested = true
                    current.seekTo(0L)
                    current.playWhenReady = true
                    return
                }
            }
            // A failed playback or a player error: the retry budget starts over, the old source is
            // closed, and loading restarts at resumePosition.
            retryState.attempts = 0
            retryState.windowStart = null
            playRequested = true
            d.stop()
            SourceCloser.closeQuietly(pendingSession)
            pendingSession = null
            val holder = if (isVideo) binding.surface.holder else null
            startPlayback(d, holder, decoderFallbackLevel >= 2, resumePosition)
            return
        }
        // Cancels the pending retry or load and marks playback as failed, so the next tap takes
        // the restart branch above.
        pausePlayback()
        playbackFailed = true
        binding.progress.visibility = View.GONE
        binding.toolbar.subtitle = null
    }

    /**
     * Returns false when there is no player, the entry does not exist, or the group is
     * unsupported; audio focus handling is always re-applied to match audioDisabled.
     */
    fun selectAudioTrack(i: Int): Boolean {
        val d = player ?: return false
        val builder = d.trackSelectionParameters.buildUpon()
        if (i == AUDIO_OFF_INDEX) {
            // The current group is remembered only on the first switch to off, so repeated "off"
            // choices do not overwrite it.
            if (!audioDisabled) selectedAudioTrack = findAudioTrackByLanguage()
            audioDisabled = true
            audioChosenByUser = true
            builder.setTrackTypeDisabled(1, true)
        } else {
            // Entry i selects audioGroups[i - 1]; for i = 2 that is group 1, and the stored
            // descriptor gets index 1.
            val position = i - 1
            val selected = audioGroups.getOrNull(position) ?: return false
            if (!selected.isTrackSupported(0)) {
                showOverlayText(text = getString(R.string.unsupported_track))
                return false
            }
            audioDisabled = false
            selectedAudioTrack = selected
            builder.setTrackTypeDisabled(1, false)
            builder.setOverrideForType(TrackSelectionOverride(selected.mediaTrackGroup, 0))
            audioChosenByUser = true
            // The choice is saved only when there are at least two groups; with one group nothing
            // is written.
            if (audioGroups.size >= 2) {
                val chosen = audioGroups.getOrNull(position)
                if (chosen != null) {
                    val track = trackDescriptor(chosen, position)
                    mediaMemo = MediaMemo(track, mediaMemo.sub, mediaMemo.scale, mediaMemo.skip)
                    val (fileKey, subKey) = currentFileKeyPair()
                    MediaMemoStore.updateMediaPrefs(this, fileKey, subKey, true) { MediaMemo(track, it.sub, it.scale, it.skip) }
                }
            }
        }
        d.trackSelectionParameters = builder.build()
        // Passing !audioDisabled as handleAudioFocus means a player with audio off does not
        // request audio focus.
        d.setAudioAttributes(audioAttributes, !audioDisabled)
        return true
    }

    /**
     * An audio group at index 0 with language "en", label "Main" and no mime type gives "prefix 1
     * · Main (en)"; "und" and empty values are left out, and codec and channels appear only for
     * type 1 groups.
     */
    fun trackLabel(group: Tracks.Group, index: Int, prefix: String): String {
        val format = group.mediaTrackGroup.getFormat(0)
        val language = format.language?.takeIf { it.isNotEmpty() && it != "und" }
        val label = format.label?.takeIf { it.isNotEmpty() }
        val details = if (group.mediaTrackGroup.type == 1) {
            val mime = format.sampleMimeType
            val text = if (mime == null) {
                ""
            } else {
                val codec = FormatLabels.mimeLabel(mime)
                val channels = if (format.channelCount > 0) FormatLabels.channelLabel(this, format.channelCount) else null
                listOfNotNull(codec.ifEmpty { null }, channels).joinToString(" ")
            }
            text.ifEmpty { null }
        } else {
            null
        }
        val unsupported = if (!group.isTrackSupported(0)) getString(R.string.unsupported_suffix) else null
        val detailsPart = details?.let { " \u00b7 $it" } ?: ""
        val labelPart = label?.let { " \u00b7 $it" } ?: ""
        val languagePart = language?.let { " ($it)" } ?: ""
        val unsupportedPart = unsupported?.let { " $it" } ?: ""
        return "$prefix ${index + 1}$detailsPart$labelPart$languagePart$unsupportedPart"
    }

    fun updateOrientationButton() {
        // A locked orientation freezes the current rotation, video follows the sensor, and
        // audio-only leaves the choice to the system.
        requestedOrientation = when {
            orientationLocked -> ActivityInfo.SCREEN_ORIENTATION_LOCKED
            isVideo -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        binding.btnRotation.setImageResource(
            if (orientationLocked) R.drawable.ic_screen_lock_rotation
            else R.drawable.ic_screen_rotation
        )
        binding.btnRotation.imageTintList =
            ColorStateList.valueOf(
                t.b_2.a(
                    this,
                    if (orientationLocked) R.color.md_theme_primary
                    else R.color.md_theme_onSurface
                )
            )
    }

    /**
     * Runs on each key press and touch. It undoes a temporary brightness override; then, if
     * sleepPending is set and nothing is playing, it lets the screen turn off and cancels the dim
     * and sleep timers. Otherwise it restores keep-screen-on and restarts the dim timer.
     */
    fun restoreBrightnessOrWake() {
        if (brightnessOverridden) {
            brightnessOverridden = false
            val brightness = lastBrightness
            window.attributes = window.attributes.apply { screenBrightness = brightness }
        }
        if (sleepPending) {
            val d = player
            if (d == null || !d.playWhenReady) {
                wakeLockEnabled = false
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                handler.removeCallbacks(dimScreenRunnable)
                handler.removeCallbacks(sleepRunnable)
                return
            }
        }
        if (!wakeLockEnabled) {
            wakeLockEnabled = true
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        scheduleScreenDim()
    }

    // Selects subtitle entry `index`: 0 is off, then external files, then embedded text tracks.
    fun setPlaylistIndex(index: Int) {
        // Index 0 keeps the previous entry in chosenSubtitleFile or chosenSubtitleGroup, so
        // turning subtitles off does not lose what was selected: with 2 files and subtitleIndex 4
        // it keeps textGroups[1].
        val target = if (index == 0) subtitleIndex else index
        if (target > 0) {
            chosenSubtitleFile = subtitleFiles.getOrNull(target - 1)
            chosenSubtitleGroup = if (chosenSubtitleFile == null) {
                textGroups.getOrNull(target - subtitleFiles.size - 1)
            } else {
                null
            }
        }

        // The bump stops any running showExternalCues loop and makes in-flight subtitle loads
        // outdated.
        subtitleGeneration++
        subtitleChosenByUser = true
        // Memo kind 0 is off, kind 2 an external file saved as its name with the video-name prefix
        // stripped, and kind 1 an embedded track descriptor; an index out of range gives null and
        // saves nothing.
        val memo: SubMemo? = when {
            index == 0 -> SubMemo(0, null, null)
            index <= subtitleFiles.size -> {
                subtitleFiles.getOrNull(index - 1)?.let {
                    SubMemo(2, null, TrackMatcher.stripVideoPrefix(currentFile.displayName(), it.displayName()))
                }
            }
            else -> {
                val position = index - subtitleFiles.size - 1
                textGroups.getOrNull(position)?.let { SubMemo(1, trackDescriptor(it, position), null) }
            }
        }
        if (memo != null) {
            mediaMemo = MediaMemo(mediaMemo.audio, memo, mediaMemo.scale, mediaMemo.skip)
            val (fileKey, subKey) = currentFileKeyPair()
            MediaMemoStore.updateMediaPrefs(this, fileKey, subKey, true) { MediaMemo(it.audio, memo, it.scale, it.skip) }
        }
        subtitleIndex = index
        bitmapCueList = emptyList<Any>()
        binding.subtitleText.visibility = View.GONE
        binding.bitmapCues.setCues(emptyList())
        val d = player ?: return
        if (index == 0) {
            subtitlesActive = false
            val builder = d.trackSelectionParameters.buildUpon()
            builder.setTrackTypeDisabled(3, true)
            d.trackSelectionParameters = builder.build()
        } else if (index <= subtitleFiles.size) {
            subtitlesActive = true
            val builder = d.trackSelectionParameters.buildUpon()
            // External subtitles also disable the embedded text type, so only the file's entries
            // are shown.
            builder.setTrackTypeDisabled(3, true)
            d.trackSelectionParameters = builder.build()
            playSubtitleItem(subtitleFiles[index - 1])
        } else {
            subtitlesActive = true
            playSubtitleIndex(index - subtitleFiles.size - 1)
        }
    }

    fun restoreTextSize() {
        val prefs = getSharedPreferences("twig_prefs", MODE_PRIVATE)
        // The stored size is clamped to 12..36 sp, 24 by default; the margin is recomputed
        // afterwards because it uses the line height.
        val sp = prefs.getInt("subtitle_size", 24).coerceIn(12, 36).toFloat()
        binding.subtitleText.textSize = sp
        applySubtitleColor()
        binding.subtitleText.setShadowLayer(4f, 1f, 1f, Color.BLACK)
        updateSubtitleMargin()
    }

    fun applySubtitleColor() {
        val prefs = getSharedPreferences("twig_prefs", MODE_PRIVATE)
        val color = prefs.getInt("subtitle_text_color", Color.WHITE)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        val brightestChannel = max(r, max(g, b))
        // Dimming scales all channels so the brightest becomes 128 while keeping alpha: (255, 200,
        // 100) becomes (128, 100, 50); colours whose brightest channel is at most 128 stay as they
        // are.
        val finalColor = if (dimSubtitleColor && brightestChannel > 128) {
            Color.argb(
                Color.alpha(color),
                r * 128 / brightestChannel,
                g * 128 / brightestChannel,
                b * 128 / brightestChannel
            )
        } else {
            color
        }
        binding.subtitleText.setTextColor(finalColor)
    }

    // Moves the skip buttons into their own row when the controls bar is too narrow.
    fun updateSubtitleLayout() {
        val density = resources.displayMetrics.density
        // Widths are in dp: 152 fixed, 88 more when the marker buttons show, and 44 per visible
        // action button; with markers and all four buttons 416 dp is needed, then multiplied by
        // density.
        val fixedWidth = (if (binding.btnIntroMark.visibility == View.VISIBLE) 88 else 0) + 152
        val buttonsWidth = listOf(
            binding.btnAudio, binding.btnSubtitles, binding.btnScale, binding.btnRotation
        ).count { it.visibility == View.VISIBLE } * 44
        var newValue = false
        // Before the first layout the width is 0, and the buttons stay in the bottom bar.
        if (binding.controls.width > 0) {
            val neededPx = (fixedWidth + buttonsWidth) * density
            val controlsWidth = binding.controls.width -
                    binding.controls.paddingLeft -
                    binding.controls.paddingRight
            if (neededPx > controlsWidth) newValue = true
        }
        // The view is re-parented only on a change; it must be removed from its current parent
        // before another can add it.
        if (newValue == subtitleMode) return
        subtitleMode = newValue
        (binding.skipButtons.parent as ViewGroup)
            .removeView(binding.skipButtons)
        if (newValue) {
            binding.controls.addView(
                binding.skipButtons,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { gravity = 1 }
            )
        } else {
            // Index 3 puts it back at that position among bottomBar's children.
            binding.bottomBar.addView(binding.skipButtons, 3)
        }
    }

    fun syncSubtitleSelection() {
        // When the player already has an embedded text group selected, the index follows it.
        val selected = textGroups.indexOfFirst { it.isSelected }
        if (selected >= 0) {
            subtitleIndex = subtitleFiles.size + 1 + selected
            subtitlesActive = true
        } else if (!subtitleChosenByUser && subtitleIndex == 0 && textGroups.isNotEmpty()) {
            val memo = mediaMemo.sub
            if (memo == null || memo.kind != 0) {
                playSubtitleIndex(0)
                subtitleIndex = subtitleFiles.size + 1
                subtitlesActive = true
            }
        }
    }

    fun loadMedia() {
        // Re-enables the buttons that onCreate disables while a history connection loads.
        listOf(
            binding.btnPlay, binding.btnAudio,
            binding.btnSubtitles, binding.btnScale
        ).forEach { it.isEnabled = true }
        loadMediaMemo()
        // Two daemon threads are started, one here with a MediaPlayerTask and one at the end with
        // a TaskRunnable for currentFile.
        Thread(MediaPlayerTask(this, 7)).apply {
            isDaemon = true
            name = "twig-queue"
            start()
        }
        val file = currentFile
        // A failing file-system lookup counts as no file system, so no session is created.
        val fileSystem = runCatching { FileSourceFactory.fileSystemOf(file) }.getOrNull()
        val reporting = fileSystem as? PlaybackReportingFileSystem
        mediaSession = if (reporting != null) MediaSession(applicationContext, reporting, file) else null
        // Start position: the fromStart extra forces 0, a progress-reporting file system resumes
        // through the session, and otherwise PlaybackHistory supplies it.
        if (intent.getBooleanExtra("fromStart", false)) {
            startPosition = 0L
            showStartFrame()
        } else if (mediaSession != null) {
            resumeSession()
        } else {
            startPosition = PlaybackHistory.resumePosition(this, currentFile)
            showStartFrame()
        }
        Thread(TaskRunnable(this, 11, currentFile)).apply {
            isDaemon = true
            start()
        }
    }

    fun cancelPendingLoad() {
        // Bumping loadGeneration marks every earlier startPlayback request as stale; the job is
        // then cancelled and the load timeout removed.
        loadGeneration++
        playerHolder?.cancel(null)
        playerHolder = null
        handler.removeCallbacks(loadTimeoutRunnable)
    }

    /**
     * Returns true only when it moved on to the next playlist entry. Loop mode replays video from
     * zero; otherwise auto_next_ep (on by default) advances when a next entry exists; else video
     * stays paused with controls shown and audio-only closes the activity.
     */
    fun onPlaybackEnded(): Boolean {
        updatePlaybackState(PlaybackEvent.PROGRESS)
        if (isVideo && loopVideo) {
            val d = player
            if (d != null) {
                outroReached = false
                completionRecorded = false
                introSkipped = false
                outroSkipArmed = true
                playRequested = true
                d.seekTo(0L)
                d.playWhenReady = true
            }
        } else {
            if (getSharedPreferences("twig_prefs", MODE_PRIVATE)
                    .getBoolean("auto_next_ep", true)
            ) {
                val last = playlist.lastIndex
                if (playlistIndex >= 0 && playlistIndex < last) {
                    playIndex(playlistIndex + 1)
                    return true
                }
            }
            if (isVideo) {
                pausePlayback()
                binding.progress.visibility = View.GONE
                binding.btnPlay.setImageResource(R.drawable.ic_play)
                setControlsVisible(true)
            } else {
                finish()
            }
        }
        return false
    }

    /**
     * Lists the episodes for the playlist. A listing file system first asks the server for every
     * episode of the current episode's series, keeping the result only with two or more items. The
     * fallback lists videos in the parent folder whose parsed name prefix matches the current one,
     * sorted by season, episode and title, returning them only when at least two match. Lookup
     * failures give the fallback or an empty list rather than an exception.
     */
    fun findRelatedEpisodes(): List<XFile> {
        var episodes: List<XFile>? = null
        val fileSystem = runCatching { FileSourceFactory.fileSystemOf(currentFile) }.getOrNull()
            ?: return emptyList()
        val listing = fileSystem as? EpisodeListingFileSystem
        if (listing != null) {
            val file = currentFile
            val server = listing as JellyfinFileSystem
            if (!file.isDir) {
                val itemId = runCatching { JellyfinFileSystem.itemId(file) }.getOrNull()
                if (itemId != null) {
                    val item = runCatching { server.fetchItem(itemId) }.getOrNull()
                    if (item != null && item.optString("Type") == "Episode") {
                        val seriesId = item.optString("SeriesId")
                        if (seriesId.isNotEmpty()) {
                            val userId = server.userId()
                            val urlBuilder = server.baseUrl.newBuilder()
                            urlBuilder.addPathSegments("Shows/$seriesId/Episodes")
                            urlBuilder.addQueryParameter("userId", userId)
                            urlBuilder.addQueryParameter("Fields", "Path,MediaSources,DateCreated,Width,Height")
                            val url = urlBuilder.build()
                            val items = runCatching {
                                JellyfinFileSystem.parseItems(url, server.get(url))
                            }.getOrNull()
                            if (items != null && items.length() != 0) {
                                // Each episode gets a path made of the current file's parent
                                // directory plus its item id, is stored in the server's item cache
                                // and registered under that path.
                                val parent = file.path.substringBeforeLast('/', "")
                                val cache = HashMap<String, Any?>()
                                val result = ArrayList<XFile>(items.length())
                                for (i in 0 until items.length()) {
                                    val entry = items.optJSONObject(i) ?: continue
                                    val id = entry.optString("Id")
                                    if (id.isEmpty()) continue
                                    server.itemCache.store(id, entry)
                                    val path = "$parent/$id"
                                    server.registerItem(entry, id, path)
                                    result.add(server.toFile(entry, path, cache))
                                }
                                // One or zero results leave episodes null, which falls back to the
                                // folder listing.
                                episodes = if (result.size <= 1) null else result
                            }
                        }
                    }
                }
            }
            if (episodes != null) return episodes
        }
        val parentDir = runCatching { fileSystem.resolve(currentFile.parentPath) }.getOrNull()
            ?: return emptyList()
        val children = runCatching { fileSystem.listFiles(parentDir) }.getOrNull()
            ?: return emptyList()
        val videos = children.filter { !it.isDir && FileIntents.isVideo(it) }
        var result: List<XFile> = emptyList()
        val current = FilenameParser.parse(currentFile.displayName())
        if (current != null) {
            val sameSeries = videos.mapNotNull { video ->
                FilenameParser.parse(video.displayName())
                    ?.takeIf { it.prefix == current.prefix }
                    ?.let { Pair(video, it) }
            }
            if (sameSeries.size >= 2) {
                result = sameSeries
                    .sortedWith(compareBy(EpisodeSortKeys.season, EpisodeSortKeys.episode, EpisodeSortKeys.title))
                    .map { it.first }
            }
        }
        return result
    }

    fun resumeSession() {
        val session = mediaSession ?: return
        // Clearing surfaceReady makes surfaceCreated park the holder until showStartFrame runs; a
        // daemon thread works with the session, and a MediaPlayerTask is posted 2.5 s later on the
        // main thread.
        surfaceReady = false
        Thread(TaskRunnable(this, 9, session)).apply {
            isDaemon = true
            name = "twig-resume"
            start()
        }
        handler.postDelayed(MediaPlayerTask(this, 6), 2500L)
    }

    fun configureSystemUi() {
        u.g_2.r0(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Hidden bars come back only briefly when swiped in.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(7)
        if (Build.VERSION.SDK_INT >= 28) {
            val attributes = window.attributes
            // On API 28 and later the cutout mode is 1 when video_fill_cutout (on by default) is
            // set, and 0 otherwise.
            attributes.layoutInDisplayCutoutMode =
                if (getSharedPreferences("twig_prefs", MODE_PRIVATE)
                        .getBoolean("video_fill_cutout", true)
                ) 1 else 0
            window.attributes = attributes
        }
    }

    /**
     * True when the file's scheme has a registered connection; this gates retries and the 10 s
     * load timeout.
     */
    fun isNetworkRequired() = ConnectionRegistry.findByScheme(currentFile.scheme) != null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Any key press counts as activity: brightness and wake state are restored and the hide
        // timer restarts.
        if (event.action == KeyEvent.ACTION_DOWN) {
            restoreBrightnessOrWake()
            scheduleControlsHide()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            touchActive = true
            handler.removeCallbacks(hideControlsRunnable)
            // Read before restoreBrightnessOrWake clears the override: a touch that starts while
            // brightness is overridden only restores it, and the whole gesture is consumed up to
            // UP or CANCEL without reaching the views.
            brightnessGesture = brightnessOverridden
            restoreBrightnessOrWake()
        }
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            touchActive = false
            scheduleControlsHide()
        }
        if (brightnessGesture) {
            if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                brightnessGesture = false
            }
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    fun loadMediaMemo() {
        // This preference only ever sets audioDisabled here; it never clears it.
        if (isVideo && getSharedPreferences("twig_prefs", MODE_PRIVATE)
                .getBoolean("start_videos_without_audio", false)
        ) audioDisabled = true
        memoKey = buildFileKey(currentFile)
        val fileKey = MediaMemoStore.trackKey(currentFile)
        val key = memoKey
        // The memo is resolved from the per-file track key and, when a series key exists, the "s|"
        // series key.
        mediaMemo = MediaMemoStore.resolveMediaPrefs(this, fileKey, if (key != null) "s|$key" else null)
        // Resets every restore flag, so the next track lists restore audio and subtitles again.
        audioRestored = false
        subtitleGeneration++
        chosenSubtitleFile = null
        chosenSubtitleGroup = null
        subtitleRestored = false
        externalSubtitleRestored = false
        audioChosenByUser = false
        selectedAudioTrack = null
        // With remember_media_prefs off, a user's subtitle choice carries over to the next file.
        if (getSharedPreferences("twig_prefs", MODE_PRIVATE)
                .getBoolean("remember_media_prefs", true)
        ) subtitleChosenByUser = false
        if (isVideo) {
            val mode = mediaMemo.scale
            if (mode != null) {
                // A remembered scale is clamped to 0..2 and applied at once.
                scaleMode = mode.toInt().coerceIn(0, 2)
                layoutVideoSurface()
            }
        }
    }

    fun loadEpisodeMarks() {
        val key = currentFileKey()
        // Markers come from the stored memo entry for the series key; without a playlist key the
        // range is empty.
        skipRange = if (key != null) {
            (MediaMemoStore.loadMediaPrefs(this) as List<MemoEntry>).firstOrNull { it.key == key }?.memo?.skip ?: EpisodeSkip()
        } else {
            EpisodeSkip()
        }
        // The skip flags are reset, so intro and outro handling apply again for this file.
        introSkipped = false
        outroReached = false
        outroSkipArmed = true
        updateMarkers()
    }

    fun startPlayback(d: ExoPlayer, holder: SurfaceHolder?, decoderFallback: Boolean, position: Long) {
        // Cancels any earlier load first, then captures the new generation and the current file
        // for this request.
        cancelPendingLoad()
        val generation = loadGeneration
        val file = currentFile
        playbackStarted = false
        playbackFailed = false
        resumePosition = position
        binding.progress.visibility = View.VISIBLE
        if (isNetworkRequired()) {
            // Only network files get the 10 s load timeout.
            handler.postDelayed(loadTimeoutRunnable, 10000L)
        }
        // Launched in lifecycleScope, so the job is also cancelled when the activity is destroyed.
        playerHolder = lifecycleScope.launch {
            mediaPlaybackSetup(file, d, generation, this@MediaPlayerActivity, holder, decoderFallback, position)
        }
    }

    fun playSubtitleItem(item: XFile) {
        val gen = ++subtitleGeneration
        val file = currentFile
        // Becomes the file's 1-based position, or 0 when the file is not in subtitleFiles.
        subtitleIndex = subtitleFiles.indexOf(item) + 1
        subtitlesActive = true
        val d = player
        if (d != null) {
            val builder = d.trackSelectionParameters.buildUpon()
            builder.setTrackTypeDisabled(3, true)
            d.trackSelectionParameters = builder.build()
        }
        // The file is loaded on a daemon thread tagged with the new generation, so a later choice
        // makes its result stale.
        Thread(SubtitleLoadRunnable(this, item, gen, file, 2)).apply {
            isDaemon = true
            start()
        }
    }

    /**
     * Shows the external subtitle entries in bitmapCueList (loaded for playSubtitleItem, applied by
     * PlaylistLoadApplier) at the player position, every 200 ms, until another subtitle choice
     * bumps subtitleGeneration, the entries are cleared, or the activity goes away.
     */
    fun showExternalCues(generation: Int) {
        if (generation != subtitleGeneration || bitmapCueList.isEmpty() || isFinishing || isDestroyed) return
        val d = player
        // While subtitles are off the loop keeps ticking but leaves the text alone.
        if (d != null && subtitlesActive) {
            // The position is in ms and cue times in µs, so it is multiplied by 1000; at 12.5 s
            // (12,500,000 µs) a cue from 12,000,000 to 14,000,000 matches, and a cue with no end
            // stays shown once started.
            val positionUs = d.currentPosition * 1000L
            val lines = bitmapCueList.filterIsInstance<androidx.media3.extractor.text.CuesWithTiming>()
                .filter { it.startTimeUs <= positionUs && (it.endTimeUs == androidx.media3.common.C.TIME_UNSET || positionUs < it.endTimeUs) }
                .flatMap { it.cues }.mapNotNull { it.text?.toString() }.filter { it.isNotEmpty() }.distinct()
            // Overlapping cues are joined one per line, with empty and duplicate texts dropped.
            setSubtitleText(if (lines.isEmpty()) null else lines.joinToString("\n"))
        }
        handler.postDelayed({ showExternalCues(generation) }, 200L)
    }

    // Sets (or clears) the intro end / outro length marker of the current episode.
    fun seekByStep(forward: Boolean) {
        val marks = skipRange
        val current = if (forward) marks.headMs else marks.tailMs
        // Forward means the intro marker and backward the outro. An existing marker is cleared and
        // saved; without a series key nothing happens.
        if (current > 0L) {
            val key = currentFileKey()
            if (key != null) {
                val cleared = if (forward) EpisodeSkip(0L, skipRange.tailMs) else EpisodeSkip(skipRange.headMs, 0L)
                skipRange = cleared
                MediaMemoStore.updateMediaPrefs(this, key, null, false) { MediaMemo(it.audio, it.sub, it.scale, cleared) }
                updateMarkers()
                val text = getString(
                    R.string.skip_marker_cleared,
                    getString(if (forward) R.string.skip_marker_intro else R.string.skip_marker_outro)
                )
                showOverlayText(1000L, text, true)
            }
            return
        }

        val d = player ?: return
        val key = currentFileKey() ?: return
        val dur = d.duration
        // A new marker needs a prepared, seekable player with a known positive duration.
        if (isPrepared && d.isCurrentMediaItemSeekable && dur > 0L && dur != -9223372036854775807L) {
            val pos = d.currentPosition
            // The intro stores the current position, the outro stores the remaining time: duration
            // 1,400,000 ms at position 1,310,000 ms stores an outro length of 90,000 ms.
            val updated =
                if (forward) EpisodeSkip(pos, skipRange.tailMs)
                else EpisodeSkip(skipRange.headMs, dur - pos)
            // The position must lie inside the file and EpisodeSkip must accept the new offset;
            // otherwise the invalid-marker message is shown.
            if (pos > 0L && pos < dur &&
                (!forward || updated.headOffset(dur) != 0L) &&
                (forward || updated.tailOffset(dur) != null)
            ) {
                skipRange = updated
                if (forward) introSkipped = true
                else outroSkipArmed = false
                MediaMemoStore.updateMediaPrefs(this, key, null, false) { MediaMemo(it.audio, it.sub, it.scale, updated) }
                updateMarkers()
                val text = getString(
                    R.string.skip_marker_set,
                    getString(if (forward) R.string.skip_marker_intro else R.string.skip_marker_outro),
                    formatTime((if (forward) updated.headMs else updated.tailMs).toInt())
                )
                showOverlayText(1500L, text, true)
                return
            }
            showOverlayText(1500L, getString(R.string.skip_marker_invalid), true)
        }
    }

    fun currentFileKeyPair(): Pair<String, String?> {
        // First the per-file track key, then the series key with "s|", or null when there is none.
        val fileKey = MediaMemoStore.trackKey(currentFile)
        val key = memoKey
        return Pair(fileKey, if (key != null) "s|$key" else null)
    }

    fun hasNetwork(): Boolean {
        val manager = connectivityManagerLazy.value as ConnectivityManager
        // True when any known network reports capability 12, the capability the retry callback
        // also requests.
        for (network in manager.allNetworks) {
            val capabilities = (connectivityManagerLazy.value as ConnectivityManager)
                .getNetworkCapabilities(network)
            if (capabilities != null && capabilities.hasCapability(12)) {
                return true
            }
        }
        return false
    }

    /**
     * Switches to another playlist entry; an index outside the list does nothing.
     */
    fun playIndex(index: Int) {
        val target = playlist.getOrNull(index) ?: return

        pausePlayback()
        retryState.attempts = 0
        retryState.windowStart = null
        playRequested = true
        playbackFailed = false
        // STOP is reported before the player is released, because updatePlaybackState returns
        // early without a player.
        updatePlaybackState(PlaybackEvent.STOP)
        // shutdown still runs tasks that are already queued, so the STOP report is not dropped.
        mediaSession?.let { (it.executor as ExecutorService).shutdown() }
        mediaSession = null
        handler.removeCallbacks(sessionRunnable)
        player?.release()
        player = null
        isPrepared = false
        sessionStarted = false
        lastReportedPosition = 0L
        val source = pendingSession
        pendingSession = null
        if (source != null) {
            // The old source is closed on a daemon thread, off the main thread.
            Thread(TaskRunnable(this, 10, source)).apply {
                isDaemon = true
                start()
            }
        }
        playlistIndex = index
        completionRecorded = false
        currentFile = target
        startPosition = 0L
        binding.toolbar.title = target.displayName()
        setTaskDescription(ActivityManager.TaskDescription(currentFile.displayName()))
        updateNavButtons()
        // Clears the external subtitle state before loadMediaMemo and loadEpisodeMarks read the
        // new file's memo.
        bitmapCueList = emptyList<Any>()
        subtitleFiles = emptyList()
        subtitleIndex = 0
        subtitlesActive = true
        dimSubtitleColor = false
        applySubtitleColor()
        binding.subtitleText.visibility = View.GONE
        binding.bitmapCues.setCues(emptyList())
        loadMediaMemo()
        loadEpisodeMarks()
        Thread(TaskRunnable(this, 11, currentFile)).apply {
            isDaemon = true
            start()
        }
        // The surface is handed back through pendingHolder, so the new player is only created when
        // showStartFrame runs.
        pendingHolder = binding.surface.holder
        surfaceReady = false
        val file = currentFile
        val fileSystem = runCatching { FileSourceFactory.fileSystemOf(file) }.getOrNull()
        val reporting = fileSystem as? PlaybackReportingFileSystem
        val session = if (reporting != null) MediaSession(applicationContext, reporting, file) else null
        mediaSession = session
        if (session != null) {
            resumeSession()
        } else {
            startPosition = PlaybackHistory.resumePosition(this, currentFile)
            showStartFrame()
        }
    }

    fun createPlayer(
        holder: SurfaceHolder?,
        preferExtensions: Boolean = false,
        decoderFallback: Boolean = false,
        position: Long = 0L
    ) {
        // Does nothing while a player exists; otherwise it builds the player and starts loading at
        // position.
        if (player != null) return
        progressTracker.playingSince = null
        progressTracker.reportable = false
        binding.progress.visibility = View.VISIBLE
        val renderersFactory: DefaultRenderersFactory = PlayerRenderersFactory(this, 0)
        // Extension renderer mode 2 when preferExtensions is set, and 1 otherwise.
        renderersFactory.setExtensionRendererMode(if (preferExtensions) 2 else 1)
        val builder = ExoPlayer.Builder(this, renderersFactory)
        val extractorsFactory = DefaultExtractorsFactory()
        // Subtitles inside containers are parsed by the custom parser factory.
        extractorsFactory.setSubtitleParserFactory(CustomSubtitleParserFactory(0))
        val mediaSourceFactory = DefaultMediaSourceFactory(this, extractorsFactory)
        builder.setMediaSourceFactory(mediaSourceFactory)
        val targetBufferSizes = HashMap<String, Int>()
        targetBufferSizes[PlayerId.PRELOAD.name] = 144179200
        // Buffer durations: at least 15 s and at most 30 s; playback starts after 1.5 s, or 3 s
        // after a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(15000, 30000, 1500, 3000).setTargetBufferBytes(50331648)
            .setPlayerTargetBufferBytes(PlayerId.PRELOAD.name, targetBufferSizes.getValue(PlayerId.PRELOAD.name))
            .build()
        builder.setLoadControl(loadControl)
        val handleAudioFocus = !audioDisabled
        builder.setAudioAttributes(audioAttributes, handleAudioFocus)
        builder.setHandleAudioBecomingNoisy(true)
        val d = builder.build()
        player = d
        val params = d.trackSelectionParameters.buildUpon()
        // Track type 5 is disabled on every new player.
        params.setTrackTypeDisabled(5, true)
        d.trackSelectionParameters = params.build()
        d.addAnalyticsListener(PlaybackFormatListener(this, d))
        d.addListener(PlayerEventListener(this, d))
        // Listeners are attached before startPlayback starts loading.
        startPlayback(d, holder, decoderFallback, position)
    }

    fun showStartFrame() {
        surfaceReady = true
        // Marks the surface as usable; if surfaceCreated already parked a holder the player is
        // created now, and otherwise surfaceCreated does it when the surface arrives.
        val holder = pendingHolder ?: return
        pendingHolder = null
        onSurfaceHolderReady(holder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MediaPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        restoreTextSize()

        val scheme = intent.getStringExtra("scheme")
        // Without a scheme or path extra the activity finishes at once.
        if (scheme == null) {
            finish()
            return
        }
        val path = intent.getStringExtra("path")
        if (path == null) {
            finish()
            return
        }
        val name = intent.getStringExtra("name") ?: path
        val size = intent.getLongExtra("size", 0L)
        currentFile = XFile(scheme, path, false, size, 0L, true, true, name)
        // Counts as video when the extra says so or the file type is a video.
        isVideo = intent.getBooleanExtra("asVideo", false) ||
                FileIntents.isVideo(currentFile)
        // Loop mode survives recreation through the saved state.
        loopVideo = savedInstanceState?.getBoolean("loop_video") ?: false
        updateControls()

        with(binding) {
            btnLoop.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 5))
            toolbar.addOnLayoutChangeListener(LayoutChangeListener(this@MediaPlayerActivity, 3))
            toolbar.title = name
            toolbar.setNavigationOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 10))
            setTaskDescription(ActivityManager.TaskDescription(name))
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

            btnPlay.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 0))
            btnAudio.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 1))
            btnSubtitles.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 2))
            btnSubtitles.setOnLongClickListener(MediaLongClickListener(this@MediaPlayerActivity, 0))
            btnAudio.setOnLongClickListener(MediaLongClickListener(this@MediaPlayerActivity, 1))
            btnScale.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 3))
            btnRotation.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 4))

            // Audio-only playback hides the audio, scale and rotation buttons.
            if (!isVideo) {
                btnAudio.visibility = View.GONE
                btnScale.visibility = View.GONE
                btnRotation.visibility = View.GONE
            }

            if (isVideo) {
                val gestureDetector = GestureDetector(
                    this@MediaPlayerActivity,
                    GestureModeListener(1, this@MediaPlayerActivity)
                )
                root.setOnTouchListener(MultiTouchListener(this@MediaPlayerActivity, 1, gestureDetector))
                updateOrientationButton()
                // Fast-forward glyph drawn next to the speed text, vertically centred on the "×" sign
                val activitySize = 16f * resources.displayMetrics.density
                val gap = 1f
                val stroke = maxOf(1f, gap)
                val margin = 4f
                val pad = stroke + margin + gap
                val textPaint = speedLabel.paint
                val fontMetrics = textPaint.fontMetrics
                // asc is the middle of the font box relative to the baseline, and center its
                // offset from the middle of the "×" glyph's bounds.
                val asc = (fontMetrics.ascent + fontMetrics.descent) / 2f
                val txt = Rect()
                textPaint.getTextBounds("\u00d7", 0, 1, txt)
                val center = asc - (txt.top + txt.bottom) / 2f
                // The padding above and below is shifted by center so the glyph lines up with "×":
                // with pad 6 and center 2 the glyph moves down 4 px, and the height becomes size +
                // 12.
                val vDown = (pad - center).coerceAtLeast(0f)
                val vUp = (center + pad).coerceAtLeast(0f)
                val drawableW = (2 * pad + activitySize).toInt()
                val drawableH = (activitySize + vDown + vUp).toInt()
                val glyphPath = Path().apply {
                    // Two right-pointing triangles in a 24-unit box, scaled to activitySize and
                    // moved by the padding.
                    moveTo(2f, 6f); lineTo(2f, 18f); lineTo(10.5f, 12f); close()
                    moveTo(12f, 6f); lineTo(12f, 18f); lineTo(20.5f, 12f); close()
                }
                glyphPath.transform(Matrix().apply {
                    val s = activitySize / 24f
                    setScale(s, s)
                    postTranslate(pad, vDown)
                })
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.WHITE
                    setShadowLayer(4f, 1f, 1f, 0xCC000000.toInt())
                }
                val icon = Bitmap.createBitmap(
                    drawableW,
                    drawableH,
                    Bitmap.Config.ARGB_8888
                )
                Canvas(icon).drawPath(glyphPath, paint)
                speedLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, BitmapDrawable(resources, icon), null
                )
            }
            seekBar.setOnSeekBarChangeListener(MediaSeekListener(this@MediaPlayerActivity))
            btnPrevious.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 6))
            btnNext.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 7))
            btnIntroMark.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 8))
            btnOutroMark.setOnClickListener(MediaPlayerClickListener(this@MediaPlayerActivity, 9))
            controls.addOnLayoutChangeListener(LayoutChangeListener(this@MediaPlayerActivity, 1))

            if (isVideo) {
                // Video waits for the surface before the player is created.
                surfaceReady = false
                surface.holder.addCallback(this@MediaPlayerActivity)
                root.addOnLayoutChangeListener(LayoutChangeListener(this@MediaPlayerActivity, 0))
                controls.addOnLayoutChangeListener(LayoutChangeListener(this@MediaPlayerActivity, 2))

                // With a historyConnection extra the playback buttons stay disabled while
                // HistoryConnectionLoader runs; otherwise loading starts now.
                if (intent.hasExtra("historyConnection")) {
                    listOf(btnPlay, btnAudio, btnSubtitles, btnScale).forEach { it.isEnabled = false }

                    val connectionId = intent.getStringExtra("historyConnection") ?: ""
                    val filePath = currentFile.path
                    c3.x_2.p(
                        lifecycleScope, null, null,
                        HistoryConnectionLoader(null, this@MediaPlayerActivity, connectionId, filePath), 3
                    )
                } else {
                    loadMedia()
                }
            } else {
                // Audio only loads its memo and creates the player without a surface.
                loadMediaMemo()
                audioInfo.visibility = View.VISIBLE
                audioTitle.text = name
                createPlayer(null)
            }
        }
    }

    override fun onDestroy() {
        // Stops playback and retries first, so nothing restarts while the activity is being torn
        // down.
        pausePlayback()
        connectivityCallback?.let {
            (connectivityManagerLazy.value as ConnectivityManager).unregisterNetworkCallback(it)
        }
        connectivityCallback = null
        super.onDestroy()
        // Reported before release, because updatePlaybackState needs the player; shutdown still
        // lets the queued STOP task run.
        updatePlaybackState(PlaybackEvent.STOP)
        mediaSession?.let { (it.executor as ExecutorService).shutdown() }
        handler.removeCallbacks(sessionRunnable)
        handler.removeCallbacks(dimScreenRunnable)
        handler.removeCallbacks(sleepRunnable)
        handler.removeCallbacks(overlayHideRunnable)
        handler.removeCallbacks(hideControlsRunnable)
        player?.release()
        player = null
        val source = pendingSession
        pendingSession = null
        // The pending source is closed on a daemon thread.
        if (source != null) {
            Thread(CloseRunnable(this, source)).apply {
                isDaemon = true
                start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        updatePlaybackState(PlaybackEvent.PROGRESS)
        val job = playerHolder
        // A load or retry in flight is cancelled by pausePlayback, and playbackFailed makes the
        // next play tap restart it through togglePlayback.
        val wasLoading = (job != null && job.isActive) || awaitingRetry
        pausePlayback()
        if (wasLoading) playbackFailed = true
        handler.removeCallbacks(dimScreenRunnable)
        handler.removeCallbacks(sleepRunnable)
        handler.removeCallbacks(hideControlsRunnable)
        touchActive = false
    }

    override fun onResume() {
        super.onResume()
        // The subtitle size and colour preferences are read again on every resume.
        restoreTextSize()
        restoreBrightnessOrWake()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("loop_video", loopVideo)
        super.onSaveInstanceState(outState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && isVideo) configureSystemUi()
        if (hasFocus) {
            restoreBrightnessOrWake()
        } else {
            // Without focus the dim and sleep timers are cancelled.
            handler.removeCallbacks(dimScreenRunnable)
            handler.removeCallbacks(sleepRunnable)
        }
        scheduleControlsHide()
    }

    fun findMatchingSubtitleFile(files: List<XFile>): XFile? {
        // Only a kind 2 (external file) memo that is neither overridden nor restored yet is
        // matched.
        if (subtitleChosenByUser || subtitleRestored) return null
        val memo = mediaMemo.sub?.takeIf { it.kind == 2 } ?: return null
        val videoName = currentFile.displayName()
        val names = files.map { it.displayName() }
        val suffix = memo.suffix ?: ""
        var index = -1
        if (suffix.isNotEmpty()) {
            // The tries run in order: the video base name plus suffix, ignoring case; then any
            // name ending with the suffix; then only the language part. For Show.S01E02.mkv and
            // ".en.srt" these are show.s01e02.en.srt, then *.en.srt, then "en".
            val expected = videoName.substringBeforeLast('.', videoName).lowercase() + suffix
            index = names.indexOfFirst { it.lowercase() == expected }
            if (index < 0) {
                index = names.indexOfFirst { it.lowercase().endsWith(suffix) }
                if (index < 0) {
                    // fall back to comparing only the language part of the suffix
                    val language = suffix.trimStart('.').substringBeforeLast('.', "")
                        .trim('.', ' ', '_', '-')
                    if (language.isNotEmpty()) {
                        for ((i, name) in names.withIndex()) {
                            val candidate = TrackMatcher.stripVideoPrefix(videoName, name)
                                .trimStart('.').substringBeforeLast('.', "")
                                .trim('.', ' ', '_', '-')
                            if (candidate == language) {
                                return files.getOrNull(i)
                            }
                        }
                    }
                    index = -1
                }
            }
        }
        // An empty suffix leaves index at -1, which gives null.
        return files.getOrNull(index)
    }

    fun layoutVideoSurface() {
        if (videoWidth == 0 || videoHeight == 0) return
        with(binding) {
            val cw = root.width.toFloat()
            val ch = root.height.toFloat()
            // Returns until the root has been laid out.
            if (cw == 0f) return
            // For root 2000x1000 and video 1920x800, fit gives 2000x833, cover gives 2400x1000,
            // and stretch gives 2000x1000.
            val size = when (scaleMode) {
                1 -> {
                    val scale = max(cw / videoWidth, ch / videoHeight)
                    Pair((videoWidth * scale).toInt(), (videoHeight * scale).toInt())
                }
                2 -> Pair(cw.toInt(), ch.toInt())
                else -> {
                    val scale = min(cw / videoWidth, ch / videoHeight)
                    Pair((videoWidth * scale).toInt(), (videoHeight * scale).toInt())
                }
            }
            val scaledWidth = size.first
            val scaledHeight = size.second
            val params = surface.layoutParams
            params.width = scaledWidth
            params.height = scaledHeight
            surface.layoutParams = params
            surface.requestLayout()
            updateSubtitleMargin()
            // The cue area follows the scaled video, centred in the root: for the fit case above
            // it starts 83.5 px down; for cover the offsets are negative.
            val horizontalTail = (cw - scaledWidth) / 2f
            val verticalTail = (ch - scaledHeight) / 2f
            bitmapCues.contentRect.set(
                horizontalTail, verticalTail,
                scaledWidth + horizontalTail,
                scaledHeight + verticalTail
            )
            bitmapCues.invalidate()
        }
    }

    fun restoreAudioTrack() {
        // Applied once per file, only when audio is on, the user has not picked a track, and there
        // are at least two groups.
        if (audioDisabled || audioRestored || audioChosenByUser) return
        val remembered = mediaMemo.audio ?: return
        if (audioGroups.size < 2) return
        // Set before matching, so a failed match is not tried again for this file.
        audioRestored = true
        val candidates = audioGroups.mapIndexed { i, group -> trackDescriptor(group, i) }
        val group = audioGroups.getOrNull(TrackMatcher.bestMatchIndex(remembered, ArrayList(candidates))) ?: return
        // Applied only when the match passes the same check trackLabel marks as unsupported, and
        // it is not selected.
        if (group.isTrackSupported(0) && !group.isSelected) {
            val d = player ?: return
            val builder = d.trackSelectionParameters.buildUpon()
            builder.setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
            d.trackSelectionParameters = builder.build()
        }
    }

    /**
     * Returns true when the memo's choice is handled: kind 0 turns subtitles off, and other kinds
     * select the matching embedded group. For kind 2 it returns true while the external file is
     * still to be restored, leaving subtitleRestored unset.
     */
    fun restoreSubtitleTrack(): Boolean {
        if (subtitleRestored || subtitleChosenByUser) return false
        val memo = mediaMemo.sub ?: return false
        when (memo.kind) {
            0 -> {
                subtitleRestored = true
                subtitleIndex = 0
                subtitlesActive = false
                bitmapCueList = emptyList<Any>()
                binding.subtitleText.visibility = View.GONE
                binding.bitmapCues.setCues(emptyList())
                val d = player ?: return true
                val builder = d.trackSelectionParameters.buildUpon()
                builder.setTrackTypeDisabled(3, true)
                d.trackSelectionParameters = builder.build()
                return true
            }
            2 -> return !externalSubtitleRestored
            else -> {
                val track = memo.track ?: return false
                // Without text groups it returns before marking anything restored, so a later call
                // with tracks can still restore.
                if (textGroups.isEmpty()) return false
                subtitleRestored = true
                val candidates = textGroups.mapIndexed { i, group -> trackDescriptor(group, i) }
                val match = TrackMatcher.bestMatchIndex(track, ArrayList(candidates))
                if (match < 0) return false
                playSubtitleIndex(match)
                subtitleIndex = subtitleFiles.size + 1 + match
                subtitlesActive = true
                return true
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // The video is laid out again on every size change of the surface.
        layoutVideoSurface()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        configureSystemUi()
        // Until surfaceReady is set the holder is parked in pendingHolder for showStartFrame.
        if (!surfaceReady) {
            pendingHolder = holder
            return
        }
        onSurfaceHolderReady(holder)
    }

    fun retryPlayback() {
        // Runs only while a retry is awaited and playback is still wanted.
        if (!awaitingRetry || !playRequested || isFinishing || isDestroyed) return
        handler.removeCallbacks(retryRunnable)
        // Without network the error is shown and awaitingRetry stays set.
        if (!hasNetwork()) {
            showNetworkError()
            return
        }
        // Past the last delay step, scheduleRetry reports that retries are exhausted.
        if (RetryBackoff.DELAY_STEPS_MS.getOrNull(retryState.attempts) == null) {
            scheduleRetry()
            return
        }
        val attempt = ++retryState.attempts
        awaitingRetry = false
        val d = player ?: return
        binding.toolbar.subtitle = getString(R.string.retrying, attempt)
        val holder = if (isVideo) binding.surface.holder else null
        // Loading again at resumePosition; a new failure returns to onPlayerError, which schedules
        // the next step.
        startPlayback(d, holder, decoderFallbackLevel >= 2, resumePosition)
    }

    fun updatePlaybackState(event: PlaybackEvent) {
        // Only prepared video with a known positive duration reports progress.
        if (!isVideo || !isPrepared) return
        val d = player ?: return
        val duration = d.duration
        if (duration == -9223372036854775807L || duration <= 0L) return
        lastProgressTime = SystemClock.elapsedRealtime()
        val session = mediaSession
        progressTracker.update(lastProgressTime, d.playWhenReady)
        // Reports count only after the file has played for 10 s, or once the outro is reached;
        // before that only a STOP for a session that has already started is sent, with the last
        // reported position.
        if (!outroReached) {
            val since = progressTracker.playingSince
            if (since != null && lastProgressTime - since >= 10000L) {
                progressTracker.reportable = true
            }
            if (!progressTracker.reportable) {
                if (session != null && sessionStarted && event == PlaybackEvent.STOP) {
                    (session.executor as ExecutorService).execute(
                        ProgressTask(session, lastReportedPosition, duration, PlaybackEvent.STOP)
                    )
                }
                return
            }
        }
        val pos = if (outroReached) duration else d.currentPosition
        if (session != null) {
            val executor: Executor = session.executor as ExecutorService
            // The first report to a session is preceded by START.
            if (!sessionStarted) {
                sessionStarted = true
                executor.execute(ProgressTask(session, pos, duration, PlaybackEvent.START))
            }
            lastReportedPosition = pos
            executor.execute(ProgressTask(session, pos, duration, event))
        } else if (!completionRecorded) {
            if (!outroReached && d.playbackState != 4) {
                val file = currentFile
                if (getSharedPreferences("twig_prefs", MODE_PRIVATE)
                        .getBoolean("resume_playback", true)
                ) {
                    val key = PlaybackHistory.key(file)
                    // endMargin is 5% of the duration clamped to 10–60 s: for 1,800,000 ms it is
                    // 60,000 ms, so an entry is kept only for files of at least 90 s, between 15 s
                    // and 1,740,000 ms.
                    val endMargin = (duration / 20).coerceIn(10000L, 60000L)
                    val keepEntry = !(duration < 90000L || pos < 15000L || pos >= duration - endMargin)
                    val oldList = PlaybackHistory.load(this)
                    val newList = oldList.filter { it.key != key }
                    if (!keepEntry) {
                        // When the position is before the end margin, or the file is short, and
                        // this file's entry is hidden, the history is left unchanged.
                        if ((duration < 90000L || pos < duration - endMargin) && oldList.isNotEmpty()) {
                            // leave entries that are already marked as finished alone
                            if (oldList.any { it.key == key && it.hidden }) return
                        }
                        if (newList.size != oldList.size) {
                            PlaybackHistory.save(this, newList)
                        }
                    } else {
                        // The newest entry goes first and the list is capped at 100.
                        PlaybackHistory.save(
                            this,
                            (listOf(PlaybackHistory.create(this, file, pos, duration)) + newList).take(100)
                        )
                    }
                }
            } else {
                // finished: drop this file from the history and queue the next episode
                completionRecorded = true
                val file = currentFile
                val next = if (playlistIndex >= 0) playlist.getOrNull(playlistIndex + 1) else null
                if (getSharedPreferences("twig_prefs", MODE_PRIVATE)
                        .getBoolean("resume_playback", true)
                ) {
                    // The finished file is dropped, and the next playlist entry is put first,
                    // capped at 100.
                    val items = PlaybackHistory.load(this)
                    val updated = items.filter { it.key != PlaybackHistory.key(file) }
                    var result: List<PlaybackMark> = updated
                    val nextMark = next?.let { PlaybackMark.`copy$default`(PlaybackHistory.create(this, it, 0L, 0L), 0L, 0L, false, 152) }
                    val saved = if (nextMark != null) updated.firstOrNull { it.key == nextMark.key } else null
                    var record: PlaybackMark? = null
                    // A next entry with an empty path gets no record.
                    if (nextMark != null && nextMark.path.isNotEmpty()) {
                        // An existing visible entry for the next file is reused with the new
                        // duration; otherwise a new mark is built, keeping a hidden entry's
                        // position or 0.
                        record = if (saved != null && !saved.hidden) {
                            PlaybackMark.`copy$default`(saved, nextMark.durMs, 0L, false, 272)
                        } else {
                            PlaybackMark(nextMark.key, nextMark.name, saved?.posMs ?: 0L, nextMark.durMs, nextMark.updatedAt, nextMark.path, nextMark.connLabel, nextMark.hidden, nextMark.pendingNext)
                        }
                    }
                    if (record != null) {
                        result = (listOf(record) + updated.filter { it.key != record.key }).take(100)
                    }
                    PlaybackHistory.save(this, result)
                }
            }
        }
    }

    fun scheduleControlsHide() {
        handler.removeCallbacks(hideControlsRunnable)
        // Posts the hide only for video that is playing with window focus, with visible controls
        // and no touch or seek in progress; otherwise it only cancels.
        if (isVideo) {
            val d = player
            if (d != null && d.playWhenReady && hasWindowFocus()) {
                if (binding.controls.visibility == View.VISIBLE && !touchActive && !isSeeking) {
                    handler.postDelayed(hideControlsRunnable, 10000L)
                }
            }
        }
    }

    fun scheduleScreenDim() {
        handler.removeCallbacks(dimScreenRunnable)
        handler.removeCallbacks(sleepRunnable)
        // Only runs when nothing is playing: dimming follows the system screen-off timeout clamped
        // to 15 s..5 min (30 s when unreadable), and sleep follows after 10 min.
        if (!sleepPending && hasWindowFocus()) {
            val d = player
            if (d == null || !d.playWhenReady) {
                val timeout = runCatching {
                    Settings.System.getInt(contentResolver, "screen_off_timeout").toLong()
                }.getOrDefault(30000L)
                handler.postDelayed(dimScreenRunnable, timeout.coerceIn(15000L, 300000L))
                handler.postDelayed(sleepRunnable, 600000L)
            }
        }
    }

    fun scheduleRetry() {
        handler.removeCallbacks(retryRunnable)
        // The delay is DELAY_STEPS_MS[attempts]; past the end retries stop, and the play icon and
        // exhaustion message are shown.
        val delay = RetryBackoff.DELAY_STEPS_MS.getOrNull(retryState.attempts)
        if (delay == null) {
            awaitingRetry = false
            binding.btnPlay.setImageResource(R.drawable.ic_play)
            binding.toolbar.subtitle = getString(R.string.retry_exhausted)
        } else if (!hasNetwork()) {
            showNetworkError()
        } else {
            binding.btnPlay.setImageResource(R.drawable.ic_pause)
            // Shows the 1-based attempt number and the delay in whole seconds, truncated, so 2500
            // ms shows as 2.
            binding.toolbar.subtitle = getString(R.string.retry_countdown, retryState.attempts + 1, delay / 1000)
            handler.postDelayed(retryRunnable, delay)
        }
    }

    /**
     * Turns the text type on and selects track 0 of textGroups[i]; with no player or an index out
     * of range it does nothing. Callers set subtitleIndex themselves.
     */
    fun playSubtitleIndex(i: Int) {
        val d = player ?: return
        val track = textGroups.getOrNull(i) ?: return
        val builder = d.trackSelectionParameters.buildUpon()
        builder.setTrackTypeDisabled(3, false)
        builder.setOverrideForType(TrackSelectionOverride(track.mediaTrackGroup, 0))
        d.trackSelectionParameters = builder.build()
    }

    /**
     * A parsed episode name gives scheme + "|" + its series prefix, or "@" + the parent path when
     * the prefix is empty, so all episodes of a series share one key. Unparsed names fall back to
     * the first playlist entry's path, or null without a playlist.
     */
    fun buildFileKey(file: XFile): String? {
        val episode = FilenameParser.parse(file.displayName())
        if (episode != null) {
            val series = episode.prefix
            val id = if (series.isEmpty()) "@" + file.getParentPath() else series
            return file.scheme + "|" + id
        }
        val first = playlist.firstOrNull() ?: return null
        return first.scheme + "|" + first.path
    }

    /**
     * Nothing is done when the surface goes away; the player was given the holder through
     * setVideoSurfaceHolder.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
