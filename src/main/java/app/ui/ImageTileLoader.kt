package app.ui

import android.graphics.Bitmap
import android.graphics.RectF
import com.dormeno.app.ui.ImageViewerActivity
import com.dormeno.app.ui.ZoomableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decodes a region of [page] off the main thread and shows it if the request is still current.
 */
private suspend fun imageTileLoader(
    token: Int,
    activity: ImageViewerActivity,
    page: PreviewBitmap,
    pageIndex: Int,
    rect: RectF,
    scale: Float,
    targetWidth: Int,
    targetHeight: Int
) {
    // A failed or cancelled decode yields null, which the check below drops.
    val bitmap: Bitmap? = try {
        withContext(Dispatchers.IO) {
            ImageRegionCoroutine(page, pageIndex, rect, scale, targetWidth, targetHeight, null).invoke(this, null) as Bitmap?
        }
    } catch (e: Throwable) {
        null
    }

    // Drop the result if a newer request was started or another page is shown in the meantime.
    if (token != activity.loadToken || bitmap == null) return
    // Identity check: a reloaded page object counts as a different page even at the same index.
    if (activity.currentPage !== page || activity.currentPageIndex != pageIndex) return
    val binding = activity.binding
    val imageView = binding.imageView as ZoomableImageView
    imageView.regionBitmap = bitmap
    imageView.regionRect = rect
    // Forces a redraw so the new tile appears immediately.
    imageView.invalidate()
}
