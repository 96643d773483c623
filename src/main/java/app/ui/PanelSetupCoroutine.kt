/*
 * Shows a progress panel for a transfer while waiting for its job to finish, then reports whether
 * the transfer succeeded.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import app.dialog.DeferredAction
import app.ui.LocaleIndexSupplier.ALWAYS_FALSE
import app.ui.LocaleIndexSupplier.ALWAYS_TRUE
import kotlinx.coroutines.CoroutineScope

internal class PanelSetupCoroutine(
    private val context: Context,
    private val host: TransferTask,
    private val callback: (Boolean) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val panel = ProgressHandle(context, LayoutInflater.from(context), host, ALWAYS_TRUE, DeferredAction(context, scope), ALWAYS_FALSE, ActionLambda3.EMPTY_CONSUMER)
        try {
            // join suspends until the job completes. If this coroutine is cancelled while waiting,
            // the callback is skipped, but the finally block still disposes the panel.
            host.job.join()
            // Succeeds only when the transfer produced a successful result and was not cancelled
            callback(host.isSucceeded)
        } finally {
            panel.dispose()
        }
    }
}
