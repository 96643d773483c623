/*
 * Loads a media file off the main thread, then either shows the failure in a dialog or hands the
 * loaded file to the player activity. The load runs on the IO dispatcher. Everything after it
 * touches views, so it only happens while the activity is neither finishing nor destroyed.
 */
package app.ui

import android.view.View
import app.dialog.AlertDialogBuilder
import app.fs2.XFile
import com.dormeno.app.R
import com.dormeno.app.ui.MediaPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FileTitleCoroutine(
    private val activity: MediaPlayerActivity,

    private val title: String?,

    private val filePath: String?
) {
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            LoadMediaCoroutine(null, activity, title, filePath).invoke(this)
        }
        val isFinishing = activity.isFinishing

        if (!isFinishing && !activity.isDestroyed) {
            result.exceptionOrNull()?.let { e ->

                activity.bindingOrThrow.progressBar.visibility = View.GONE

                // Both the OK button and any other dismissal finish the activity, so after a
                // failed load the user cannot stay on the player screen.
                AlertDialogBuilder(activity).apply {
                    setMessage(e.message ?: activity.getString(R.string.error_not_playable))
                    setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                    setOnDismissListener { activity.finish() }
                    show()
                }
                return
            }

            // currentFile has to be assigned before the toolbar line below, which reads its
            // displayName.
            activity.currentFile = result.getOrNull() as XFile

            activity.bindingOrThrow.toolbar.title = activity.currentFile.displayName
            activity.loadMedia()
        }
    }
}
