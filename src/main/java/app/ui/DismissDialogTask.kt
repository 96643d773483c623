package app.ui

import android.app.Dialog
import kotlinx.coroutines.awaitCancellation

/**
 * Keeps [dialog] shown until the coroutine is cancelled, then dismisses it.
 */
internal suspend fun DismissDialogTask(
    dialog: Dialog
): Nothing {
    // awaitCancellation only ever throws, so finally always dismisses the dialog.
    try {
        awaitCancellation()
    } finally {
        dialog.dismiss()
    }
}
