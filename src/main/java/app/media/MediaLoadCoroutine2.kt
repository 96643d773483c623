package app.media

import android.net.Uri
import android.view.SurfaceHolder
import android.view.View
import com.dormeno.app.R
import com.dormeno.app.ui.MediaPlayerActivity
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * m2ts files go through prepareMedia; every other file builds a source list and hands it to
 * player.O.
 */
private suspend fun mediaLoadCoroutine2(activity: MediaPlayerActivity, player: e0.G_2, surfaceHolder: SurfaceHolder?, isVideo: Boolean, resumePosition: Long) {
    try {
        if (FileActions.getFileExtension(activity.file) == "m2ts") {
            MediaPlayerActivity.prepareMedia(activity, player, activity.file)
        } else if (FileActions.isLocalFile(activity.file)) {
            val playlistItems = l1.G_2.r(X.z_2.a(Uri.fromFile(File(activity.file.path))))
            player.Y()
            val sources = playlistItems.map { item ->
                player.t.f(item)
            }
            player.Y()
            player.O(sources, -1, -9223372036854775807L, true)
        } else {
            // mediaLoadCoroutine runs on the IO dispatcher; both the source and the access object
            // come from it.
            val (source, access) = withContext(Dispatchers.IO) {
                mediaLoadCoroutine(activity)
            }
            // The access object is kept on the activity so it outlives this call.
            activity.pendingResource = access
            player.Y()
            val sources = Collections.singletonList(source)
            player.Y()
            player.Y()
            player.O(sources, -1, -9223372036854775807L, true)
        }
        // The surface is attached only when a holder was passed.
        if (surfaceHolder != null) {
            player.S(surfaceHolder)
        }
        if (isVideo) {
            // Disable track type 1 in the current track selection parameters
            val parameters = player.E()
            val builder = n0.i(parameters)
            builder.c(1, true)
            player.Q(n0.j_2(builder))
        }
        // Only a positive position seeks; 0 or negative starts from the default position.
        if (resumePosition > 0) {
            player.k(resumePosition)
        }
        player.P(true)
        player.K()
    } catch (e: Exception) {
        activity.b.progress.visibility = View.GONE
        activity.b.toolbar.setSubtitle(activity.getString(R.string.playback_error, e.message ?: ""))
    }

}
