/*
 * Loads the activity's file into the ExoPlayer by one of three routes: m2ts, a local file path, or
 * a source built on the IO dispatcher. It then attaches the surface, applies track settings and
 * the resume position, and calls prepare. Any exception hides the progress bar and shows the
 * message in the toolbar subtitle.
 */
package app.media

import android.net.Uri
import android.view.SurfaceHolder
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.google.common.collect.ImmutableList
import app.dialogs.FileActions
import com.dormeno.app.R
import com.dormeno.app.ui.MediaPlayerActivity
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * m2ts files go through prepareMedia; every other file builds a source list and hands it to
 * the player.
 */
private suspend fun mediaLoadCoroutine2(activity: MediaPlayerActivity, player: ExoPlayer, surfaceHolder: SurfaceHolder?, isVideo: Boolean, resumePosition: Long) {
    try {
        if (FileActions.getFileExtension(activity.file) == "m2ts") {
            MediaPlayerActivity.prepareMedia(activity, player, activity.file)
        } else if (FileActions.isLocalFile(activity.file)) {
            val playlistItems = ImmutableList.of(MediaItem.fromUri(Uri.fromFile(File(activity.file.path))))
            player.setMediaItems(playlistItems, true)
        } else {
            // mediaLoadCoroutine returns a source and an access object. The access object is kept
            // on the activity as pendingResource.
            val (source, access) = withContext(Dispatchers.IO) {
                mediaLoadCoroutine(activity)
            }
            activity.pendingResource = access
            val sources = Collections.singletonList(source)
            player.setMediaSources(sources, true)
        }
        if (surfaceHolder != null) {
            player.setVideoSurfaceHolder(surfaceHolder)
        }
        if (isVideo) {
            // Disable track type 1 in the current track selection parameters
            val parameters = player.trackSelectionParameters
            val builder = parameters.buildUpon()
            // In Media3, track type 1 is the audio type, so video playback starts with audio
            // tracks disabled.
            builder.setTrackTypeDisabled(1, true)
            player.trackSelectionParameters = builder.build()
        }
        // A zero or negative position starts from the beginning.
        if (resumePosition > 0) {
            player.seekTo(resumePosition)
        }
        // playWhenReady is set before prepare, so playback begins as soon as the player is ready.
        player.playWhenReady = true
        player.prepare()
    } catch (e: Exception) {
        activity.b.progress.visibility = View.GONE
        activity.b.toolbar.setSubtitle(activity.getString(R.string.playback_error, e.message ?: ""))
    }

}
