/*
 * Loads a listing for a file on the view model's dispatcher. If the request is still the latest
 * one, it applies the result and chooses the selected file and keys. Any failure is caught; the
 * list is then rebuilt and the error message shown.
 */
package app.ui

import app.fs2.XFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

private class ResolveFileTask(
    private val requestId: Int,
    private val hostModel: BrowserViewModel,
    private val file: XFile,
    private val opt: Boolean,
    private val launchKey: XFile?,
) {
    suspend fun run(queue: CoroutineScope) {
        val result =
            runCatching {
                withContext(hostModel.dispatcher) {
                    hostModel.loadListing(file, opt)
                }
            }
        // A request whose id no longer matches hostModel.depth is stale, so its result is dropped
        // and state is left untouched.
        if (requestId != hostModel.depth) return
        hostModel.currentKey2 = null
        val error = result.exceptionOrNull()
        if (error == null) {
            val listing = result.getOrThrow()
            hostModel.applyListing(listing)
            val selectedKey = listing.selectedKey
            hostModel.selectedFile =
                if (selectedKey == null) {
                    file
                } else {
                    // If the key is missing from filesByKey, the loaded file is used instead.
                    hostModel.filesByKey[selectedKey] ?: file
                }
            hostModel.currentKey =
                selectedKey ?: "f:${file.scheme}:${file.path}"
            hostModel.selectedKey =
                selectedKey
                    ?: launchKey?.let { target -> "f:${target.scheme}:${target.path}" }
            hostModel.rebuildList()
        } else {
            hostModel.rebuildList()
            hostModel.showError(error.message)
        }
    }
}
