/*
 * Runs PlaylistExportCoroutine on the IO dispatcher for host, file and path, then shows a long
 * toast with the failure message or the done string built from the result.
 */
package app.media
import com.dormeno.app.R

import android.widget.Toast
import app.tasks.ActivityHolder
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportErrorToastAction(
   private val host: ActivityHolder,
   private val file: XFile,
   private val path: String) {

  suspend fun run() {
    val importResult = withContext(Dispatchers.IO, PlaylistExportCoroutine(host, file, path))
    // A failure's null message becomes an empty string; on success, getOrNull()!! requires a
    // non-null value.
    val errorMessage =
       importResult.exceptionOrNull()?.let { host.activity.getString(R.string.playlist_import_error, it.message ?: "") }
       ?: host.activity.getString(R.string.playlist_import_done,importResult.getOrNull()!!)
    Toast.makeText(host.activity, errorMessage, Toast.LENGTH_LONG).show()
  }
}
