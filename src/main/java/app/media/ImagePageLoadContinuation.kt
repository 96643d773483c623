/*
 * Loads a preview for one page on the IO dispatcher, caches it and shows it, unless a newer load
 * request has started. Preloading of the next page follows on every path that is not stale.
 */
package app.media

import com.dormeno.app.ui.ImageViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun imagePageLoad(
    loadGeneration: Int,
    viewer: ImageViewerActivity,
    path: String,
    pageIndex: Int
) {
    val page = runCatching {
            withContext(Dispatchers.IO) {
                // A failed load or a failed XFile cast is caught by runCatching and yields null.
                app.ui.DiffUtils.loadPreview(viewer, viewer.items[pageIndex] as app.fs2.XFile)
            }
        }
        .getOrNull()
    // A newer load has started; drop this result.
    if (loadGeneration != viewer.loadRequestId) return
    // Loading is cleared even when the page is null, so the progress display does not stay stuck.
    viewer.loading = false
    viewer.updateProgress()
    if (page != null) {
        viewer.pageCache.put(path, page)
        viewer.showPage(page)
    }
    // The next page is preloaded whether or not this page loaded.
    viewer.preloadNext()
}
