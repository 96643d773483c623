/*
 * Decodes one page region on the IO dispatcher, then installs it as the view's tile only if the
 * request is still the newest for its side.
 */
package app.media

import android.graphics.RectF
import com.dormeno.app.ui.ImageCompareActivity
import com.dormeno.app.ui.ZoomableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadBitmapRegion(
    requestId: Int,
    useRightSide: Boolean,
    activity: ImageCompareActivity,
    imageView: ZoomableImageView,
    visibleRect: RectF,
    decoder: CachedPage,
    scaleX: Float,
    outWidth: Int,
    outHeight: Int
) {
    // Any exception during decoding gives a null tile, which leaves the view unchanged.
    val tile = try {
        withContext(Dispatchers.IO) { decodeRegion(decoder, visibleRect, scaleX, outWidth, outHeight) }
    } catch (_: Throwable) { null }

    val activeId = if (useRightSide) activity.rightRequestId else activity.leftRequestId
    // A newer request for this side changes the active id, so a result that finishes late is
    // dropped.
    if (requestId == activeId && tile != null) {
        imageView.tileBitmap = tile
        imageView.tileRect = visibleRect
        imageView.invalidate()
    }
}
