package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Launch block of the compress dialog (CompressDialog.onCreateDialog, in the dialog's lifecycle
 * scope): [reloadCoroutine] keeps the sources line at [label] and the size the session's load
 * measured, until the dialog goes.
 */
class Loader(
    private val dialog: CompressDialog,
    private val label: String,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { scope.reloadCoroutine(dialog, label) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
