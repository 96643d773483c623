/*
 * Exports share settings through ShareController on the IO dispatcher, with runCatching turning
 * any throw into a failed Result. On success it shows a toast or the server info dialog, and on
 * failure an alert.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import app.fs2.XFile
import app.sqlite.ShareController
import app.sqlite.ShareSettings
import com.dormeno.app.R
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Runs the action for [path] off the main thread, then confirms the result on [host]
 * or shows the error in a dialog.
 */
suspend fun resultDialogTask(
    context: Context,
    resolver: ShareSettings,
    path: String,
    showToast: Boolean,
    host: AppCompatActivity,
    item: XFile?
) {
    val result = withContext(Dispatchers.IO) {
        runCatching { ShareController.exportSettings(context, resolver, path) }
    }

    if (result.isSuccess) {
        if (showToast) {
            // The toast title falls back to an empty string when ShareController has no current
            // entry.
            Toast.makeText(host, host.getString(R.string.copied_text, ShareController.current?.title() ?: ""), Toast.LENGTH_SHORT).show()
        } else {
            UiHelpers.showServerInfoDialog(host, item)
        }
    }

    val error = result.exceptionOrNull()
    if (error == null) return
    val builder = MaterialAlertDialogBuilder(host)
    builder.setTitle(R.string.resolve_fail_title)
    val message = error.message
    // If the exception has no message, its simple class name is shown instead.
    builder.setMessage(host.getString(R.string.resolve_fail_message, message ?: error.javaClass.simpleName))
    builder.setPositiveButton(R.string.ok, null)
    builder.show()
}
