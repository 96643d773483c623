/*
 * Loads an item on the presenter's IO dispatcher and removes the key from loadingKeys whatever the
 * outcome. On success it stores the result and refreshes; on failure it refreshes and shows the
 * error message.
 */
package app.media

import app.fs2.XFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun fetchTaskCoroutine(presenter: FileBrowser, request: XFile, key: String) {
    val result = runCatching {
        withContext(presenter.ioDispatcher) { ItemLoadSuspend(presenter, request) }
    }
    presenter.loadingKeys.remove(key)
    // Cancellation is rethrown rather than reported, but only after the key has been removed.
    result.fold(
        onSuccess = { loaded ->
            presenter.storeLoaded(key, loaded)
            presenter.refreshState()
        },
        onFailure = { error ->
            if (error is CancellationException) throw error
            presenter.refreshState()
            presenter.showError(error.message)
        },
    )
}
