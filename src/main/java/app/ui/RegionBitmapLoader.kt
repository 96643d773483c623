package app.ui

import android.graphics.RectF
import com.dormeno.app.ui.ImageCompareActivity
import com.dormeno.app.ui.ZoomableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decodes one zoomed region for one side of the comparison and attaches it to the view.
 */
class RegionBitmapLoader(
    private val requestId: Int,
    private val isLeft: Boolean,
    private val activity: ImageCompareActivity,
    private val view: ZoomableImageView,
    private val rect: RectF,
    private val item: PreviewBitmap,
    private val scale: Float,
    private val regionX: Int,
    private val regionY: Int,
) {
    suspend fun load() {
        // A crop that fails to decode is ignored.
        val crop = runCatching {
            withContext(Dispatchers.IO) { DiffUtils.renderRegion(item, item.rotation, rect, scale, regionX, regionY) }
        }.getOrNull()
        // Only the newest request for this side is shown.
        val currentRequest = if (isLeft) activity.firstRequestId else activity.secondRequestId
        if (requestId == currentRequest && crop != null) {
            view.regionBitmap = crop
            // The rect is stored with the bitmap so the crop is drawn where it was taken.
            view.regionRect = rect
            view.invalidate()
        }
    }
}
