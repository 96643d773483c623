/*
 * Runs onDone through guardedAction on the IO dispatcher and reports the outcome with
 * CompletionNotifier. Even if that throws, it then dismisses the dialog and calls the host's
 * onFinish.
 */
package app.ui

import android.content.Context
import app.anim.FileStorage
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ErrorDialogTask(private val host: FileStorage, private val dialog: Dialog2, private val onDone: () -> Unit) {

    suspend fun run() {
        val onFinish = host.onFinish as () -> Unit
        try {
            val result = withContext(Dispatchers.IO) { guardedAction(onDone) }
            val ctx = host.context as Context
            // A failure's own message is used when present. A failure without a message falls back
            // to lf_failed, and a success shows lf_action_done.
            val errorMsg = result.exceptionOrNull()?.message
                ?: ctx.getString(if (result.isFailure) R.string.lf_failed else R.string.lf_action_done)
            CompletionNotifier.notifyCompletion(
                ctx,
                ctx.getString(R.string.lf_compare_op),
                errorMsg,
                errorMsg,
                false,
                null,
                true,
                true,
                false
            )
        } finally {
            dialog.dismiss()
            onFinish()
        }
    }

}
