/*
 * Reads repository status on the IO dispatcher while a child coroutine keeps the elapsed-time
 * label ticking. It then shows a non-empty result as the only entry of the treemap stack, or
 * otherwise writes a message into the status label.
 */
package app.media

import android.view.View
import app.fs2.XFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.loadRepoStatus(viewModel: ActionHost, session: RepoSession, options: XFile) {
    // Keeps the elapsed-time label ticking while the status is being read.
    val timer = launch { updateElapsedTime(viewModel, session) }
    val status = withContext(Dispatchers.IO) { readStatus(session, options) }
    // Cancelling the timer first stops it from writing over the result message.
    timer.cancel()
    if (viewModel.binding == null || !viewModel.selectionMode) return
    if (status != null && !status.items.isNullOrEmpty()) {
        viewModel.binding!!.statusText.visibility = View.GONE
        val stack = viewModel.treemapStack
        stack.clear()
        stack.add(status)
        viewModel.refreshTreemapTop()
    } else {
        // An empty status and a failed read get different messages.
        val msg = viewModel.getString(if (status != null) 2131624838 else 2131624839)
        viewModel.binding!!.statusText.text = msg
    }
}
