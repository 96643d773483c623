/*
 * Two-argument callback whose meaning depends on kind. Kind 0 checks the shown page and, when it
 * is zoomed past its native pixels, launches a bitmap render for the visible rect. Other kinds map
 * a scroll-bar fraction onto the PDF strip: in page mode they jump to the page at that offset,
 * otherwise they scroll to it directly.
 */
package app.media;

import android.graphics.RectF;

import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.PdfViewerBinding;
import com.dormeno.app.ui.ZoomableImageView;

import collections.ByteArrays;
import kotlin.Unit;
import coroutines.CoroutineLauncher;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import lang.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * One two-argument function object whose behaviour depends on kind. The target's type depends on
 * kind too: 0 an ImageViewerActivity (the image view's onNeedHiRes: rect, scale), 1 a
 * PdfViewerActivity (the fast scroll bar's drag: fraction, finished). Kinds 2, 3 and the others
 * stand in ViewerFunctionDetached, which stays out.
 */
public final class ViewerFunction extends Lambda implements Function2 {
    public final int kind;
    public final Object target;

    public ViewerFunction(int kind, Object target) {
        super(2);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                RectF rectF = (RectF) first;
                float floatValue = ((Number) second).floatValue();
                Intrinsics.e("rect", rectF);
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) target;
                app.ui.PreviewBitmap pageState = imageViewerActivity.currentPage;
                // Nothing is requested when no page is shown or its pixel scale is 1 or less.
                if (pageState != null && !(pageState.getPixelScale() <= 1.0f)) {
                    int rotation = imageViewerActivity.currentRotation;
                    int width = ((ZoomableImageView) imageViewerActivity.binding.imageView).getWidth();
                    // Clamped to at least 1, so a view that has not been laid out still gives a
                    // usable size.
                    if (width < 1) {
                        width = 1;
                    }
                    int height = ((ZoomableImageView) imageViewerActivity.binding.imageView).getHeight();
                    if (height < 1) {
                        height = 1;
                    }
                    // Increments lastRotation and hands the new value to bitmapApply as requestId,
                    // so each request carries a fresh number.
                    int requestId = imageViewerActivity.lastRotation + 1;
                    imageViewerActivity.lastRotation = requestId;
                    final int renderWidth = width, renderHeight = height;
                    CoroutineLauncher.launch(androidx.lifecycle.O_2.e(imageViewerActivity), null, (Function2) (scope, continuation) -> BitmapApplyContinuationKt.bitmapApply(requestId, imageViewerActivity, pageState, rotation, rectF, floatValue, renderWidth, renderHeight, (kotlin.coroutines.Continuation) continuation), 3);
                }
                return Unit.INSTANCE;
            default:
                float fraction = ((Number) first).floatValue();
                ((Boolean) second).booleanValue();
                PdfViewerBinding bindingScope = ((PdfViewerActivity) target).binding;
                bindingScope.getClass();
                PdfStripView pdfStripView = (PdfStripView) bindingScope.stripView;
                app.ui.PdfPageRenderer fileDescriptorHolder = pdfStripView.document;
                if (fileDescriptorHolder != null) {
                    float contentHeight = pdfStripView.documentHeight;
                    // Skips the drag when the document has no height, no page offsets or no
                    // positive scale; this also keeps the division below away from zero.
                    if (!(contentHeight <= 0.0f) && pdfStripView.pageOffsets.length != 0 && !(pdfStripView.scale <= 0.0f)) {
                        // Example: a document height of 5000, a view height of 1200 and a scale of
                        // 2 give 5000 - 600 = 4400. A fraction of 0.5 then targets 2200.
                        float maxOffset = RangesKt.coerceAtLeast(contentHeight - (pdfStripView.getHeight() / pdfStripView.scale), 0.0f);
                        float targetOffset = RangesKt.coerceIn(fraction, 0.0f, 1.0f) * maxOffset;
                        if (pdfStripView.pageMode) {
                            // Example: with offsets 0, 1000 and 2000, a target of 1500 makes the
                            // search return -3, so -(-3) - 2 = 1, the page starting at 1000. A
                            // target before the first offset becomes -1 and is clamped to 0 below.
                            int pageIndex = ByteArrays.binarySearch(pdfStripView.pageOffsets, targetOffset);
                            if (pageIndex < 0) {
                                // page that starts before the insertion point
                                pageIndex = -pageIndex - 2;
                            }
                            pdfStripView.goToPage(RangesKt.coerceIn(pageIndex, 0, fileDescriptorHolder.pageCount - 1), false);
                        } else {
                            // Stops any running fling, then sets offsetY to the negated target in
                            // view pixels (2200 at scale 2 gives -4400) before updating the
                            // viewport.
                            pdfStripView.scroller.forceFinished(true);
                            pdfStripView.offsetY = (-targetOffset) * pdfStripView.scale;
                            pdfStripView.updateViewport();
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
