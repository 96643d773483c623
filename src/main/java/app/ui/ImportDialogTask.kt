/*
 * Saves a draft as a new file in the given folder on the IO dispatcher, writing its content
 * through ViewStreamCollector, and reports the outcome by toast. The dialog is dismissed in the
 * finally block whether the save succeeds, fails or is cancelled. The class also acts as a
 * coroutine launch block: the two-argument invoke starts run as the coroutine body with the
 * caller's completion.
 */
package app.ui

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import app.fs2.XFile
import com.dormeno.app.R
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class ImportDialogTask(
    private val context: Context,
    private val file: XFile,
    private val draft: Draft,
    private val dialog: AlertDialog,
    private val fileNameDialog: FileNameDialog,
    private val view: TextView,
) : Function2<CoroutineScope, Continuation<*>, Any?> {
    /** The launch-block form CallbackHandler (kind 8) uses; the last argument is unused. */
    constructor(context: Context, file: XFile, draft: Draft, dialog: AlertDialog, fileNameDialog: FileNameDialog, view: TextView, unused: Continuation<*>?) :
        this(context, file, draft, dialog, fileNameDialog, view)

    /**
     * The cast only fixes the declared result type; the completion receives run's Unit result or
     * its exception.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? =
        suspend { run(scope) }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    suspend fun run(scope: CoroutineScope) {
        try {
            val saved = withContext(Dispatchers.IO) {
                CreateFileTask(
                    fileName = draft.name,
                    folder = file,
                    context = context,
                    writer = { ViewStreamCollector(draft, view)(it) },
                )
            }
            Toast.makeText(context, R.string.file_saved, Toast.LENGTH_SHORT).show()
            draft.onSaved.invoke(saved)
        } catch (cancelled: CancellationException) {
            // The failure toast appears when the enclosing Job is still active or there is no Job,
            // which means the cancellation did not come from the scope. A cancelled scope stays
            // silent, and the exception is rethrown either way so cancellation keeps propagating.
            if (scope.coroutineContext[Job]?.isActive != false) {
                Toast.makeText(context, R.string.file_save_failed, Toast.LENGTH_LONG).show()
            }
            throw cancelled
        } catch (e: Exception) {
            Toast.makeText(
                context,
                e.message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.file_save_failed),
                Toast.LENGTH_LONG,
            ).show()
        } finally {
            dialog.dismiss()
            // The shared reference is cleared only if it still points at this dialog, so a newer
            // confirm dialog set in the meantime is kept.
            if (fileNameDialog.confirmDialog === dialog) {
                fileNameDialog.confirmDialog = null
            }
        }
    }
}
