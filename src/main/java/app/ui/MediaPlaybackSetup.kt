package app.ui

import android.net.Uri
import android.view.SurfaceHolder
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.dialog.FileIntents as MediaFiles
import app.fs2.XFile
import com.dormeno.app.ui.MediaPlayerActivity
import java.io.File
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Loads [mediaItem] into [player], either straight from a local file or through the
 * 10 s timed lookup, then attaches [holder] and prepares playback. A lookup result
 * that arrives for an outdated [requestId] is closed and dropped.
 */
internal suspend fun mediaPlaybackSetup(
    mediaItem: XFile, player: ExoPlayer, requestId: Int, activity: MediaPlayerActivity,
    holder: SurfaceHolder?, resetOnLoad: Boolean, startPositionMs: Long,
) {
    try {
        if (MediaFiles.isReadableLocalFile(mediaItem) &&
            MediaFiles.getFileType(mediaItem) != "m2ts") {
            // Fast path: direct file URI. m2ts files always take the lookup path.
            val uri = MediaItem.fromUri(Uri.fromFile(File(mediaItem.path)))
            player.setMediaItem(uri)
        } else {
            val localCloser = TimedCloser
            val loaded = localCloser.runWithTimeout(10_000L, TimedCloser.executor,
                MediaSourceTask(mediaItem, activity, requestId, player)) as MediaLoadResult
            // Another request may have started, or the player been replaced, while the lookup ran.
            // Such a stale result is closed and nothing from it is applied.
            if (requestId != activity.currentRequestId || activity.player !== player) {
                localCloser.closeQuietly(loaded); return
            }
            activity.pendingSession = loaded.session
            val source = loaded.mediaSource
            // Sets the loaded source as the player's only media source.
            val list = Collections.singletonList(source)
            player.setMediaSources(list, true)
        }

        if (holder != null) player.setVideoSurfaceHolder(holder)
        if (resetOnLoad || activity.audioDisabled) {
            val builder = player.trackSelectionParameters.buildUpon()
            builder.setTrackTypeDisabled(1, true)
            player.trackSelectionParameters = builder.build()
        }
        // The second argument is false exactly when the builder step above ran.
        player.setAudioAttributes(activity.audioAttributes, if (resetOnLoad || activity.audioDisabled) false else true)

        // Zero or negative start positions skip the seek.
        if (startPositionMs > 0) {
            player.seekTo(startPositionMs)
        }
        player.playWhenReady = activity.playRequested
        player.prepare()
    } catch (e: TimeoutCancellationException) {
        // Reported as a socket timeout, and only while this request is still current.
        if (requestId == activity.currentRequestId) {
            activity.onPlayerError(player, SocketTimeoutException("Connection timed out"))
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation stops the coroutine. The timeout subclass must stay caught
        // above this, or it would never be reported.
        throw e
    } catch (e: Exception) {
        if (requestId == activity.currentRequestId) activity.onPlayerError(player, e)
    }
}
