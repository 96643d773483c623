/*
 * Computes item totals on the IO dispatcher and stores them in the holder. While a binding exists,
 * it appends the formatted byte size to the request body text.
 */
package app.media

import app.dialogs.FormatUtils
import app.sqlite.HttpRequest
import app.xfile.TransferPlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showResultCoroutine(holder: Holder<TransferPlan?>, actionHost: ActionHost, request: HttpRequest, items: List<Any?>) {
    val totals = try {
        withContext(Dispatchers.IO) { ItemTotalsSuspend(items) }
    } catch (error: Throwable) {
        null
    }
    // Any failure stores null, which clears any earlier totals.
    holder.value = totals
    if (totals != null && actionHost.binding != null) {
        request.body.text = "${request.body.text}  ${FormatUtils.formatSize(totals.bytes)}"
    }
}
