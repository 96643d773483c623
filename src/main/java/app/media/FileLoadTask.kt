/*
 * Loads one browser item on the IO dispatcher, then stores the result, reports failures and
 * updates location and selection only while the path is still active.
 */
package app.media
import app.ui.BrowserViewModel
import app.ui.FileNode

import app.fs2.XFile
import kotlinx.coroutines.withContext

suspend fun loadItem(item: FileNode, store: BrowserViewModel, path: String, force: Boolean) {
    val loaded = runCatching {
        withContext(store.ioDispatcher, LoadItemTask(item, store, null, path, force))
    }
    // Runs on both the success and failure paths, so the key is cleared either way; its result
    // gates every follow-up the user would see.
    val active = BrowserViewModel.forgetKey(store, path)
    val failure = loaded.exceptionOrNull()
    if (failure != null) {
        store.refreshState()
        if (active) {
            BrowserViewModel.handleError(store, failure, item.file)
        }
        return
    }
    store.storeLoaded(path, loaded.getOrThrow())
    if (active) {
        loaded.getOrThrow().node?.let { target ->
            store.currentLocation = target
            val location = item.file
            store.saveRecent(
                XFile(location.scheme, location.getTopDir(), true),
                "dir"
            )
        }
        store.selectWithChildren(path)
    }
    store.refreshState()
}
