package app.ui

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Collects the dialog's view model state until the coroutine is cancelled.
 */
internal suspend fun ObserveState(dialog: ItemInfoDialog): Nothing {
    // A state flow never completes, so this ends only by cancellation or a collector exception.
    dialog.getViewModel().state.collect(ActionHandler2(0, dialog))
}

/** Launch block of ItemInfoDialog (in the dialog's lifecycle scope): runs [ObserveState]. */
class ObserveStateTask(
    private val dialog: ItemInfoDialog,
    completion: kotlin.coroutines.Continuation<*>?,
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { ObserveState(dialog) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
