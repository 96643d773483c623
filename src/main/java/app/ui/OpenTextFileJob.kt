/*
 * Loads a byte buffer into the activity's current file off the main thread, then updates the
 * activity on the caller's context. The saving flag and overlay are cleared whatever the outcome.
 * A failure shows a dialog with the error message. Success refreshes the file's size, name, intent
 * extras, text fields, title and modified flag, then shows a toast and, when restore is set,
 * leaves edit mode.
 */
package app.ui
import com.dormeno.app.R

import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.dialog.EncodingCache
import com.dormeno.app.ui.TextViewerActivity
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openTextFileJob(
    activity: TextViewerActivity,
    bytes: ByteArray,
    charset: Charset,
    fileName: String,
    restore: Boolean
) {
    runCatching {
            // Only the load runs on Dispatchers.Default, and every later step resumes on the
            // caller's context.
            withContext(Dispatchers.Default) {
                activity.currentFile.loadBytes(bytes)
            }
        }
        .also {
            activity.isSaving = false
            (activity.binding.j as FrameLayout).visibility = View.GONE
        }
        .onFailure { error ->
            AlertDialog.Builder(activity)
                .setTitle(R.string.save_failed_title)
                .setMessage(error.message ?: error.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
        .onSuccess { file ->
            activity.currentFile = file.copy(size = bytes.size)
            // The charset is replaced and cached only when one was already detected, so a null
            // detectedCharset stays null.
            if (activity.detectedCharset != null) {
                activity.detectedCharset = charset
                EncodingCache.store(activity, activity.currentFile, charset)
            }
            activity.fileName = activity.currentFile.name
            // Keep the launching intent pointing at the current file
            activity.intent
                .putExtra("scheme", activity.currentFile.scheme)
                .putExtra("path", activity.currentFile.path)
                .putExtra("name", activity.fileName)
            activity.contentText = fileName
            activity.searchableText = fileName.lowercase()
            activity.isModified = false
            activity.updateTitle()
            // A preview render is requested only when highlighting is on and flagV2 is off.
            if (activity.highlightEnabled && !activity.flagV2) {
                activity.requestPreviewRender()
            }
            Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show()
            if (restore) {
                activity.exitEditMode()
            }
        }
}
