/*
 * Loads a preview of the file at pageIndex on a background dispatcher, then clears the preloading
 * flag and updates progress. The preview is cached under cacheKey if no entry exists there yet.
 */
package app.media

import com.dormeno.app.ui.ImageViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImageCacheLoader(
    private val activity: ImageViewerActivity,
    private val cacheKey: String,
    private val pageIndex: Int
) {
    suspend fun load() {
        // A failed load leaves the page uncached.
        val cachedPage = runCatching {
            withContext(Dispatchers.Default) {
                app.ui.DiffUtils.loadPreview(activity, activity.items[pageIndex] as app.fs2.XFile)
            }
        }.getOrNull()

        activity.preloading = false
        activity.updateProgress()

        // If an entry appeared under this key during the load, it is kept.
        if (cachedPage != null && activity.pageCache[cacheKey] == null) {
            activity.pageCache.put(cacheKey, cachedPage)
        }
    }
}
