/*
 * Decodes a thumbnail for a file node on the owner's IO dispatcher. Afterwards it clears the
 * item's pending entry, stores the thumbnail on success or reports the error, and refreshes the
 * owner's state.
 */
package app.media

import app.ui.FileNode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun thumbnailRemove(
    fileItem: FileNode,
    owner: FileBrowser,
    itemName: String,
    selected: Boolean
) {
    val r =
        runCatching {
            withContext(owner.ioDispatcher) {
                ThumbnailDecodeTask(fileItem, selected, owner)
            }
        }
    // The entry is removed before the result is inspected, so it is cleared after success, after
    // failure and even after cancellation.
    owner.authorizedKeys.remove(itemName)
    val exception = r.exceptionOrNull()
    // Cancellation is rethrown so the coroutine ends as cancelled rather than being reported as a
    // decode error.
    if (exception is CancellationException) throw exception
    if (exception != null) {
        owner.refreshState()
        owner.handleError(exception, fileItem.file)
        return
    }
    val thumbnail = r.getOrNull()
    // A decode that finishes without an error but returns null stores nothing, and only the state
    // refresh runs.
    if (thumbnail != null) {
        owner.storeLoaded(itemName, thumbnail)
    }
    owner.refreshState()
}
