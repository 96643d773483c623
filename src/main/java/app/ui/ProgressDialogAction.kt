/*
 * Runs ActionJob over the items on the IO dispatcher, which fills results. If the dialog is still
 * showing afterwards, the callback gets the results and the dialog is dismissed. Any other failure
 * shows its message, or a string resource, in messageView. The button is re-enabled in every
 * outcome.
 */
package app.ui

import android.content.Context
import android.widget.Button
import android.widget.TextView
import app.dialog.CallbackLambda
import app.fs2.XFile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProgressDialogAction(
    private val dialog: Dialog2,
    private val callback: CallbackLambda,
    private val results: LinkedHashMap<String, Any?>,
    private val messageView: TextView,
    private val context: Context,
    private val button: Button,
    private val items: List<XFile>
) {
    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                ActionJob(context, items, results).run()
            }
            if (dialog.isShowing) {
                callback.invoke(results)
                dialog.dismiss()
            }
        } catch (e: Exception) {
            // Cancellation must propagate instead of appearing as an error message.
            if (e is CancellationException) throw e
            messageView.text = e.message ?: context.getString(2131624321)
            messageView.visibility = 0
        } finally {
            button.setEnabled(true)
        }
    }
}
