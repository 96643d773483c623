package app.ui

import app.fs2.XFile
import app.util3.FileUtils
import kotlinx.coroutines.withContext

internal class LoadDirectoryCoroutine(
    private val browser: BrowserViewModel,
    private val path: String,
    private val recursive: Boolean,
    private val request: FileNode
) {
    suspend fun run() {
        val outcome = runCatching {
            withContext(browser.dispatcher) { browser.loadNode(request.file, path) }
        }
        // This runs on both success and failure. The returned flag gates the expanding,
        // bookmarking and error reporting below.
        val wasPresent = browser.removeEntry(path, true)
        val error = outcome.exceptionOrNull()
        if (error == null) {
            val directory = outcome.getOrThrow()
            browser.applyListing(path, directory)
            // A backup repository folder (loadNode's restorePoint) opens with its remembered password, else asks for it.
            if (directory.query != null) browser.openRepository(request.file, null) { _, _ -> }
            if (wasPresent) {
                directory.directory?.let {
                    if (browser.currentKey == path) {
                        browser.selectedFile = it
                    }
                    browser.saveBookmark(XFile(request.file.scheme, request.file.getParentPath(), true), "dir")
                }
                browser.expandNode(path)
            }
            browser.rebuildList()
        } else {
            // An archive that cannot be opened leaves the pane in the folder that holds it, and that folder's row
            // (the key's prefix kept) is the current row again: the pane toggle's search and the strip's scan start there.
            if (browser.currentKey == path && !request.file.isDir) {
                browser.currentDir = XFile(request.file.scheme, request.file.getParentPath(), true)
                browser.currentKey = path.removeSuffix(request.file.path) + request.file.getParentPath()
            }
            // For an Android data path, a failed listing keeps the node expanded and reports no
            // error.
            val stayExpanded = wasPresent && FileUtils.isAndroidDataPath(request.file)
            if (stayExpanded) {
                browser.expandNode(path)
            }
            browser.rebuildList()
            if (wasPresent && !stayExpanded) {
                BrowserViewModel.handleError(browser, error, request.file)
            }
        }
        // The set is read under its own lock. Saved scroll positions are dropped only for a node
        // that ended up collapsed.
        val collapsed = synchronized(browser.expandedKeys) { path !in browser.expandedKeys }
        if (collapsed) {
            browser.scrollPositions.remove(path)
        }
    }
}
