/*
 * Loads the node at path on the view model's IO dispatcher and applies it. When forgetKey is true
 * for path, it also restores the location saved for that path, selects the path with its children
 * and shows load errors. The state is refreshed on both success and failure.
 */
package app.media

import app.ui.BrowserViewModel
import app.ui.ServerNode

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

class OpenFileCoroutine(
   private val repository: ServerNode,
   private val presenter: BrowserViewModel,
   private val path: String) {

  suspend fun run() {
    val loaded =
      runCatching {
        withContext(presenter.ioDispatcher,
         LoadFileCoroutine2(repository, presenter, path)
        )
      }
    // forgetKey is read only after the load has finished, whether the load succeeded or failed.
    val forget = presenter.forgetKey(path)
    loaded.onSuccess { node ->
      presenter.applyLoadedNode(node, forget)
      if (forget) {
        val location =
          presenter.locationsByKey[path] ?: presenter.currentLocation
        if (location != null) {
          presenter.currentLocation = location
        }
        presenter.selectWithChildren(path)
      }
      presenter.refreshState()
    }.onFailure { error ->
      if (error is CancellationException) throw error
      presenter.refreshState()
      if (forget) {
        presenter.showError(error.message)
      }
    }
  }
}
