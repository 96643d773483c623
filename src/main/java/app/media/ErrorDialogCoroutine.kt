/*
 * Runs ApplyConfigCoroutine on the IO dispatcher and then, back on the caller's context, shows
 * either the properties dialog or an error dialog. The error dialog's message uses the exception's
 * message, or its class simple name when the message is null.
 */
package app.media
import app.net.ShareConfig
import com.dormeno.app.R

import android.content.Context
import app.dialog.ThemeActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun errorDialogCoroutine(context: Context, repository: ShareConfig, path: String, activity: ThemeActivity, request: XFile) {
    val result = withContext(Dispatchers.IO) {
        runCatching { ApplyConfigCoroutine(context, repository, path) }
    }
    // Success and failure are exclusive, so exactly one of the two dialogs appears.
    if (result.isSuccess) showPropertiesDialog(activity, request)
    result.exceptionOrNull()?.let { error ->
        DialogBuilder(activity)
            .setTitle(R.string.properties_error_title)
            .setMessage(activity.getString(R.string.properties_error_message, error.message ?: error.javaClass.simpleName))
            .setNegativeButton(R.string.dialog_close, null)
            .show()
    }
}
