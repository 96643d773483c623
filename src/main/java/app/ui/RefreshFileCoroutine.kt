/*
 * Reloads one directory listing on the state's dispatcher and merges the outcome into the browser
 * state. The path's entry is removed whether the fetch succeeded or failed. On success the listing
 * is applied; selection, bookmark and pending load are then updated only if an entry was present.
 * On failure the path is collapsed, and the error is reported only when an entry existed.
 */
package app.ui

import app.fs2.XFile
import app.util.HashUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.refreshFile(fileManager: BrowserState, path: String, dirInfo: XFile, fileInfo: XFile?) {
    val result = runCatching {
        withContext(fileManager.dispatcher) {
            fileManager.fetchDirectory(dirInfo, path)
        }
    }
    // The returned flag gates all follow-up selection and error handling below.
    val hadEntry = fileManager.removeEntry(path, true)
    val exception = result.exceptionOrNull()
    if (exception == null) {
        val r = result.getOrThrow()
        fileManager.applyListing(path, r)
        if (hadEntry) {
            // Falls back to dirInfo only when it is itself a directory.
            val targetFile = r.directory ?: if (dirInfo.isDir) dirInfo else null
            if (targetFile != null && fileManager.currentKey == path) {
                fileManager.selectedFile = targetFile
            }
            if (r.directory != null) {
                // The bookmark points at the parent path of dirInfo, not at dirInfo itself.
                val bm = XFile(dirInfo.scheme, dirInfo.getParentPath(), true)
                fileManager.saveBookmark(bm, "dir")
            }
            fileManager.cancelLoad(path)
            if (fileManager.currentKey == path) {
                fileInfo?.let { fileManager.selectedKey = HashUtils.concat("x:", "f:" + it.scheme + ":" + it.path) }
            }
        }
        fileManager.rebuildList()
    } else {
        // runCatching also captures cancellation, so it is rethrown here before the path is
        // collapsed or an error is shown.
        if (exception is CancellationException) throw exception
        fileManager.expandedKeys.remove(path)
        fileManager.rebuildList()
        if (hadEntry) {
            fileManager.onGetFileErrorCoroutine(exception, dirInfo)
        }
    }
}
