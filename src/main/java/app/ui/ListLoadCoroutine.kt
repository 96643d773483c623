/*
 * Loads one directory node of the browser tree on the view model's dispatcher and merges the
 * outcome into the view model's shared maps. On success the children are filtered and stored, then
 * cached. On failure the node's pending source and its cached state are dropped. Both paths
 * rebuild the visible list and call the callback with a success flag and, on failure, the
 * exception message.
 */
package app.ui

import app.fs2.FileSourceFactory
import app.fs2.XFile
import kotlinx.coroutines.withContext

internal class ListLoadCoroutine(
    private val timeoutMs: BrowserViewModel,
    private val key: String,
    private val title: XFile,
    private val filePath: String?,
    private val callback: (Boolean, String?) -> Unit
) {
    suspend operator fun invoke() {
        // runCatching wraps the load and the cast, so any exception they throw becomes a failure
        // outcome instead of escaping.
        val outcome: Result<Pair<*, *>> = runCatching {
            withContext(timeoutMs.dispatcher) {
                DirectoryLoader(null, timeoutMs, title, filePath).invoke(this)
            } as Pair<*, *>
        }

        // This runs on both paths. Its Boolean decides below whether the node is expanded again.
        val softReload  = timeoutMs.removeEntry(key, removeFromParent = true)

        if (outcome.isSuccess) {
            val directoryResponse = outcome.getOrThrow()

            @Suppress("UNCHECKED_CAST")
            val customDirs    = directoryResponse.second as List<XFile>

            timeoutMs.selectNextFile(key, customDirs)

            timeoutMs.childrenByKey[key]     = timeoutMs.filterDirectoryList(key, customDirs)
            timeoutMs.cacheChildren(key, customDirs)

            if (softReload) {
                timeoutMs.expandNode(key)
            }

            timeoutMs.rebuildList()
            callback(true, null)
        } else {

            // The value removed from pendingLoads is also the key in deletingKeys and in the
            // FileSourceFactory registry. All of these are cleared together with the node's
            // children and expansion.
            val cachedVfs = timeoutMs.pendingLoads.remove(key)

            cachedVfs?.let { cachedKey ->
                timeoutMs.deletingKeys.remove(cachedKey)
                FileSourceFactory.registry.remove(cachedKey)
                timeoutMs.childrenByKey.remove(key)
                timeoutMs.expandedKeys.remove(key)
            }

            timeoutMs.rebuildList()
            callback(false, outcome.exceptionOrNull()?.message)
        }
    }
}
