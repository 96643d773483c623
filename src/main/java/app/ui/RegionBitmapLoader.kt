/*
 * Crops one region of a preview on IO and puts it into a zoomable view. It has the shape of a
 * suspend launch block so it can be handed straight to launch. After the crop, it compares its
 * request id with the activity's current id for its side. Any result from an outdated request is
 * dropped and the view is left as it was.
 */
package app.ui

import android.graphics.RectF
import com.dormeno.app.ui.ImageCompareActivity
import com.dormeno.app.ui.ZoomableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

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
) : Function2<CoroutineScope, Continuation<*>, Any?> {
    /** The launch-block form ActionLambda2 (variant 2) hands to launch; the last argument is unused. */
    constructor(requestId: Int, isLeft: Boolean, activity: ImageCompareActivity, view: ZoomableImageView, rect: RectF, item: PreviewBitmap, scale: Float, regionX: Int, regionY: Int, unused: Continuation<*>?) :
        this(requestId, isLeft, activity, view, rect, item, scale, regionX, regionY)

    /**
     * Starts load with the given completion and no interceptor. It returns the suspension marker
     * if load suspends.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? =
        suspend { load() }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    suspend fun load() {
        // A crop that fails to decode is ignored.
        val crop = runCatching {
            withContext(Dispatchers.IO, RegionCropCoroutine(item, rect, scale, regionX, regionY, null) as suspend CoroutineScope.() -> android.graphics.Bitmap?)
        }.getOrNull()
        // Only the newest request for this side is shown.
        val currentRequest = if (isLeft) activity.firstRequestId else activity.secondRequestId
        // The current id is read after the crop finishes, so a request made during the crop
        // replaces this one.
        if (requestId == currentRequest && crop != null) {
            // The bitmap and its rect are set together before invalidate, so the redraw always
            // uses a matching pair.
            view.regionBitmap = crop
            view.regionRect = rect
            view.invalidate()
        }
    }
}
