/*
 * Loads an item's details on the view model's dispatcher and applies them to the sort order under
 * key. When there are sections, it then loads refreshed section details interruptibly and applies
 * those as well. The finally block removes the key's entry from iconsByKey only if it still maps
 * to this coroutine's Job, which leaves a newer job under the same key alone.
 */
package app.ui

import app.dialog.LambdaDispatcher
import app.dialog.SectionDetails
import app.dialog.SectionEntry
import app.fs2.XFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

internal class PendingRequestRunner(
    private val viewModel: BrowserViewModel,
    private val key: String,
    private val item: XFile,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val details = withContext(viewModel.dispatcher) { LoadFileCoroutine(viewModel, item)() }
            // The first result is applied before the refresh, so it stays in place even if the
            // second load is cancelled.
            viewModel.updateSortOrder(key, item, details)
            if (details.sections.isNotEmpty()) {
                val refreshed = try {
                    runInterruptible(viewModel.dispatcher, LambdaDispatcher(viewModel, 16, item)) as SectionDetails
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Fall back to the already loaded sections with the flag cleared
                    SectionDetails(details.label, details.sections.map { SectionEntry.copyWithFlag(it, false) })
                }
                viewModel.updateSortOrder(key, item, refreshed)
            }
        } finally {
            val active = viewModel.iconsByKey
            val marker = scope.coroutineContext[Job]
            if (active[key] === marker) {
                active.remove(key)
                if (key in viewModel.activeKeys2) {
                    viewModel.applyScrollOffset(item, key)
                }
            }
        }
    }
}
