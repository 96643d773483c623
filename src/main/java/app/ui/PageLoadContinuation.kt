/*
 * Reloads one browser item's listing on loadDispatcher and applies it to the view model, reporting
 * failure through showError instead of throwing.
 */
package app.ui

import app.fs2.XFile
import kotlinx.coroutines.withContext

internal suspend fun BrowserViewModel.reloadItem(itemId: String, folder: XFile, current: ArrayList<*>) {
    // The keys to update are the item, its related keys and, for an id prefixed "s:" whose rest
    // names a group, that group's "g:" key.
    val launchedSet = relatedKeys(itemId) + itemId
    val parentLabel = itemId.removePrefix("s:").takeIf { it != itemId }?.let { findGroup(it) }
        ?.let { setOf("g:" + BrowserViewModel.groupKey(it)) } ?: emptySet()
    val s = launchedSet + parentLabel
    val result = kotlin.runCatching {
        withContext(loadDispatcher) {
            fetchListing(itemId, folder, current)
        }
    }
    // On failure the view model state stays unchanged apart from the change notification.
    result.exceptionOrNull()?.let { f ->
        notifyChanged(); showError(f.message)
        return
    }
    val pl = result.getOrThrow()
    applyListing(s, pl)
    entries = pl.entries
    currentKey = pl.currentKey
    // folderKey becomes null when the listing has no folder.
    folderKey = pl.folder?.let { pl.prefix + ("f:" + it.source + ":" + it.path) }
    notifyChanged()
}
