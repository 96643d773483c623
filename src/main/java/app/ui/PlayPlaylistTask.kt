/*
 * Loads the playlist's tracks on the IO dispatcher and treats any load failure as an empty queue.
 * An empty queue shows a message and stops; otherwise it builds a named playlist, plays it from
 * the first track and opens the music player.
 */
package app.ui
import app.ui.BrowserFragment as ActivityHost

import android.content.Context
import android.content.Intent
import com.dormeno.app.R
import com.dormeno.app.ui.MusicPlayerActivity
import app.dialog.Playlist
import app.fs2.XFile
import helpers.showMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlayPlaylistTask(
    host: ActivityHost,
    context: Context,
    title: String,
    file: XFile,
) {
    val queue = try {
        withContext(Dispatchers.IO) {
            loadPlaylistTracks(context, file)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        emptyList()
    }
    if (queue.isEmpty()) {
        host.showMessage(R.string.media_no_audio_found, "getString(...)")
        return
    }

    val playlist = Playlist.createNamedPlaylist(context, title, queue)
    QueueManager.playPlaylist(context, playlist, 0)
    host.launchActivity(Intent(context, MusicPlayerActivity::class.java))
}
