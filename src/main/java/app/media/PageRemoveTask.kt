/*
 * Loads a page on the IO dispatcher, clears it from pending pages either way, and redraws visible
 * rows only on success.
 */
package app.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HexViewer.removePage(page: Int, source: PagedFileReader) {
    val outcome = runCatching {
        withContext(Dispatchers.IO, { source.loadPage(page) })
    }
    pendingPages.remove(Integer.valueOf(page))
    if (outcome.isSuccess) {
        refreshVisibleRows()
    }
}
