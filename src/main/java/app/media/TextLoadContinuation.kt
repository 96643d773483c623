/*
 * Runs TextLoadTask on the IO dispatcher and then clears the busy flag and the loading overlay
 * whatever the outcome. A failure shows a dialog with the exception's message, or its string form
 * when there is none, and stops there. On success it records the file name and its lowercase form,
 * clears the unsaved flag, updates the title and may schedule a parse, then confirms with a toast.
 */
package app.media

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.dormeno.app.R
import com.dormeno.app.ui.TextViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTextContent(
    activity: TextViewerActivity,
    contentBytes: ByteArray,
    fileName: String,
    reload: Boolean
) {
    val result = runCatching {
        withContext(Dispatchers.IO) { TextLoadTask(activity, contentBytes, null).invoke(this, null) }
    }
    // Done before the outcome is checked, so both the error path and the success path leave the
    // loading state cleared.
    activity.busy = false
    activity.binding.loadingOverlay.visibility = View.GONE
    result.getOrElse { err ->
        AlertDialog.Builder(activity)
            .setTitle(R.string.error_open_failed)
            .setMessage(err.message ?: err.toString())
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return
    }
    activity.sourceText = fileName
    activity.lowerContent = fileName.lowercase()
    activity.hasUnsavedChanges = false
    activity.updateTitle()
    // Parsing is deferred while the view is scrolling.
    if (activity.highlightEnabled && !activity.scrolling) {
        activity.scheduleParse()
    }
    Toast.makeText(activity, activity.getString(R.string.file_loaded), Toast.LENGTH_SHORT).show()
    // After a reload, edit mode is left so the freshly loaded content is not treated as being
    // edited.
    if (reload) {
        activity.exitEditMode()
    }
}
