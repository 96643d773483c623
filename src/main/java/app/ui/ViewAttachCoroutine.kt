package app.ui

import android.view.View

/**
 * Returns Nothing because collecting viewState never completes normally; it ends only by
 * cancellation or an exception.
 */
suspend fun BrowserViewModel.viewAttachCoroutine(view: View, block: (Any?) -> Unit): Nothing =
  viewState.collect(ViewStateCollector(view, block))
