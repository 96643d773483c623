/*
 * Runs task on the Default dispatcher through selectionTextContinuation and uses the Result it
 * returns. The dialog is dismissed either way. Then onSuccess gets the value, or a toast shows the
 * error message.
 */
package app.media

import android.content.Context
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AlertDialog

private suspend fun resultDialogCoroutine(onSuccess: (Any?) -> Unit, task: () -> Any?, dialog: AlertDialog, context: Context) {
    val selection = withContext(Dispatchers.Default) { selectionTextContinuation(task) }
    val result = selection.getOrNull()
    // A failure while dismissing is swallowed so the result still reaches onSuccess or the toast.
    runCatching { dialog.dismiss() }
    val exception = selection.exceptionOrNull()
    if (exception == null) {
        onSuccess(result)
    } else {
        showToast(context, exception.message ?: context.getString(R.string.biometric_mismatch))
    }

}
