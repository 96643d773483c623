/*
 * Loads file details on the IO dispatcher and caches them, then refreshes state, only if the key
 * is still expanded.
 */
package app.media
import app.ui.BrowserViewModel

import app.fs2.XFile
import kotlinx.coroutines.withContext

suspend fun BrowserViewModel.updateCache(file: XFile, key: String) {
    val details = withContext(ioDispatcher, LoadFileCoroutine(this, file, null))
    if (expandedKeys.contains(key)) {
        statsByKey.put(key, details)
        refreshState()
    }
}
