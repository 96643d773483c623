package app.ui

/**
 * Collects the dialog's view model state until the coroutine is cancelled.
 */
internal suspend fun ObserveState(dialog: ItemInfoDialog): Nothing {
    // A state flow never completes, so this ends only by cancellation or a collector exception.
    dialog.getViewModel().state.collect(ActionHandler2(0, dialog))
}
