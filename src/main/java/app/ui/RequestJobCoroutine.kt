/*
 * Reads the block at rowStart on the IO dispatcher, then refreshes visible rows only if the
 * adapter still shows the same source. Errors are reported under the same check. The finally block
 * always clears the pendingJobs entry so the row can be requested again.
 */
package app.ui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.requestJobCoroutine(
    adapter: HexViewerAdapter,
    source: BlobStore,
    rowStart: Int,
) {
    try {
        try {
            withContext(Dispatchers.IO) { source.readValue(rowStart) }
            if (adapter.source === source) adapter.notifyRowsChanged()
        } catch (e: CancellationException) {
            // While this coroutine is still active, the cancellation came from the read rather
            // than from cancelling this job, so it is reported; it is rethrown either way.
            if (coroutineContext.isActive && adapter.source === source) adapter.errorHandler?.invoke(e)
            throw e
        } catch (e: Exception) {
            if (adapter.source === source) adapter.errorHandler?.invoke(e)
        }
    } finally {
        // Runs on every path, including cancellation.
        adapter.pendingJobs.remove(rowStart)
    }
}
