/*
 * Renders a region of a cached preview page on the IO dispatcher and then hands the bitmap to the
 * zoomable image view. The result is discarded if rendering failed or if the viewer has moved on
 * to another page or rotation while the render was running.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.RectF
import com.dormeno.app.ui.ImageViewerActivity
import com.dormeno.app.ui.ZoomableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun bitmapApply(
    loadGeneration: Int,
    viewer: ImageViewerActivity,
    cachedPage: app.ui.PreviewBitmap,
    rotation: Int,
    srcRect: RectF,
    mapScale: Float,
    dx: Int,
    dy: Int
) {
    val bitmap =
        runCatching {
            withContext(Dispatchers.IO) {
                app.ui.DiffUtils.renderRegion(cachedPage, rotation, srcRect, mapScale, dx, dy)
            }
        }
            .getOrNull()
    // Only apply the bitmap if the view still shows the same page and rotation.
    if (
        loadGeneration != viewer.lastRotation ||
            bitmap == null ||
            viewer.currentPage !== cachedPage ||
            viewer.currentRotation != rotation
    ) {
        return
    }
    // The view is touched only after the render and the staleness checks, so a dropped result
    // never reaches it.
    val binding =
        viewer.binding ?: throw UninitializedPropertyAccessException("b")
    val view = binding.imageView as ZoomableImageView
    view.regionBitmap = bitmap
    // The rectangle is stored together with the bitmap so the view can place the rendered region
    // in page coordinates before it redraws.
    view.regionRect = srcRect
    view.invalidate()
}
