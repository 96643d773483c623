/*
 * Runs work on the Default dispatcher and dismisses the dialog. It then calls onSuccess with the
 * result, or shows a toast with the error message, falling back to a generic string.
 */
package app.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dormeno.app.R
import app.ui.DiffUtils as MessageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> resultDisplayJob(
    work: () -> T,
    dialog: AlertDialog,
    ctx : Context,
    onSuccess: (T) -> Unit)
{
    val f = withContext(Dispatchers.Default) { runCatching { work() } }

    try {
        dialog.dismiss()
    } catch (_: Throwable) {}

    val e = f.exceptionOrNull()
    if (e == null)
        onSuccess(f.getOrThrow())
    else
        MessageUtils.showToast(ctx, e.message ?: ctx.getString(R.string.error_unknown))
}
