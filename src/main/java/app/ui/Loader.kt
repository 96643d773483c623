package app.ui

import android.widget.TextView
import app.dialog.Formatter
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Launch block of the compress dialog (CompressDialog.onCreateDialog, in the dialog's lifecycle
 * scope): the sources line (text_view3_2) shows [label], followed by the size that the session's
 * load measured (ContentViewModel.state, the DirStat of DataLoader) once it is there; it follows
 * each new load until the dialog goes.
 */
class Loader(
    private val dialog: CompressDialog,
    private val label: String,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = {
            dialog.controller.state.collect { value ->
                val line = dialog.binding?.textView3 as TextView?
                if (line != null) {
                    line.text = if (value is DirStat) label + " \u00b7 " + Formatter.formatSize(value.totalBytes) else label
                }
            }
        }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
