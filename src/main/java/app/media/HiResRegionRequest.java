package app.media;

import android.graphics.RectF;

import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.ZoomableImageView;

import coroutines.CoroutineLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import lang.Intrinsics;

/**
 * The image view's onNeedHiRes listener (rect, scale): when the page is shown above its decoded
 * scale, decodes the visible region at full detail (bitmapApply). Was kind 0 of ViewerFunction.
 */
public final class HiResRegionRequest extends Lambda implements Function2 {
    public final ImageViewerActivity activity;

    public HiResRegionRequest(ImageViewerActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        RectF rectF = (RectF) first;
        float floatValue = ((Number) second).floatValue();
        Intrinsics.e("rect", rectF);
        ImageViewerActivity imageViewerActivity = this.activity;
        app.ui.PreviewBitmap pageState = imageViewerActivity.currentPage;
        // Nothing is re-rendered unless a page is loaded and zoomed past 1.0; at scale 1.0
        // or below the call returns at once.
        if (pageState != null && !(pageState.getPixelScale() <= 1.0f)) {
            int rotation = imageViewerActivity.currentRotation;
            int width = ((ZoomableImageView) imageViewerActivity.binding.imageView).getWidth();
            // A view that is not laid out yet reports 0, so both sizes are clamped to at
            // least 1 pixel before being handed to the render job.
            if (width < 1) {
                width = 1;
            }
            int height = ((ZoomableImageView) imageViewerActivity.binding.imageView).getHeight();
            if (height < 1) {
                height = 1;
            }
            // Each request takes an id one above the last and stores it back before
            // launching, so a later request always carries a higher id than an earlier
            // one.
            int requestId = imageViewerActivity.lastRotation + 1;
            imageViewerActivity.lastRotation = requestId;
            final int renderWidth = width, renderHeight = height;
            CoroutineLauncher.launch(androidx.lifecycle.O_2.e(imageViewerActivity), null, (Function2) (scope, continuation) -> BitmapApplyContinuationKt.bitmapApply(requestId, imageViewerActivity, pageState, rotation, rectF, floatValue, renderWidth, renderHeight, (kotlin.coroutines.Continuation) continuation), 3);
        }
        return Unit.INSTANCE;
    }
}
