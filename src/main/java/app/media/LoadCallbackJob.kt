/*
 * Loads a node for one file of an archive on the view model's IO dispatcher, then updates the
 * shared FileBrowser state and reports the outcome through a callback. The Boolean returned by
 * forgetKey decides whether the location and selection move and whether a failure reaches the
 * callback.
 */
package app.media

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal class LoadCallbackJob(
    private val viewModel: FileBrowser,
    private val key: String,
    private val archive: FolderItem,
    private val fileName: String,
    private val onLoaded: (Boolean, String?) -> Unit,
) {
    suspend fun run() {
        // runCatching also captures CancellationException, which the failure branch rethrows so
        // cancellation still stops this coroutine.
        val maybeResult = runCatching {
            withContext(viewModel.ioDispatcher) {
                archive.LoadRequest(
                    viewModel,
                    fileName,
                )
            }
        }
        // Called before either branch, so forgetKey runs after a success and after a failure
        // alike.
        val shown = viewModel.forgetKey(key)
        maybeResult.fold(
            onSuccess = { node ->
                viewModel.applyLoadedNode(node, shown)
                if (shown) {
                    // A missing entry leaves the current location unchanged
                    viewModel.currentLocation = viewModel.locationsByKey[key]
                        ?: viewModel.currentLocation
                    viewModel.selectWithChildren(key)
                }
                viewModel.refreshState()
                onLoaded(true, null)
            },
            onFailure = { error ->
                if (error is CancellationException) throw error
                // The callback hears about a failure only when shown is set
                viewModel.refreshState()
                if (shown) {
                    onLoaded(false, error.message)
                }
            },
        )
    }
}
