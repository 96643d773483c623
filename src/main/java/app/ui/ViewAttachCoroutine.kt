package app.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * Returns Nothing because collecting viewState never completes normally; it ends only by
 * cancellation or an exception.
 */
suspend fun BrowserViewModel.viewAttachCoroutine(view: View, block: (Any?) -> Unit): Nothing =
  stateHolder.collect(ViewStateCollector(view, block))

/**
 * Follows the pane's state: [view] is enabled at full alpha while the current folder passes
 * [check] (a predicate such as CloudRouteCheck), and disabled and dimmed to 0.4 otherwise (also
 * while no folder is open).
 */
class ViewStateCollector(private val view: View, private val check: (Any?) -> Unit) : FlowCollector<BrowserState> {
  override suspend fun emit(value: BrowserState) {
    val dir = value.currentDir
    @Suppress("UNCHECKED_CAST")
    val ok = dir != null && (check as (Any?) -> Any?)(dir) == true
    view.isEnabled = ok
    view.alpha = if (ok) 1f else 0.4f
  }
}
