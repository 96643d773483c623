/*
 * Computes item stats on the IO dispatcher and stores them in the state holder, or null on any
 * failure. While a binding exists, it replaces the view's text with the formatted byte size.
 */
package app.media

import app.dialogs.FormatUtils
import app.tasks.DialogBinding
import app.xfile.TransferPlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showStatusCoroutine(state: Holder<TransferPlan?>, repository: ActionHost, binding: DialogBinding, items: List<Any?>) {
    val totals = try {
        withContext(Dispatchers.IO) { ItemStatsSuspend(items) }
    } catch (error: Throwable) {
        null
    }
    state.value = totals
    if (totals != null && repository.binding != null) {
        binding.view.text = FormatUtils.formatSize(totals.bytes)
    }
}
