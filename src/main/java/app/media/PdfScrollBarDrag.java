package app.media;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.PdfViewerBinding;

import kotlin.ranges.RangesKt;
import collections.ByteArrays;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * The PDF fast scroll bar's drag listener (fraction, finished): moves the strip to the same
 * fraction of the document, snapping to a page in page mode. Was kind 1 of ViewerFunction.
 */
public final class PdfScrollBarDrag extends Lambda implements Function2 {
    public final PdfViewerActivity activity;

    public PdfScrollBarDrag(PdfViewerActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        float fraction = ((Number) first).floatValue();
        ((Boolean) second).booleanValue();
        PdfViewerBinding bindingScope = this.activity.binding;
        bindingScope.getClass();
        PdfStripView pdfStripView = (PdfStripView) bindingScope.stripView;
        app.ui.PdfPageRenderer fileDescriptorHolder = pdfStripView.document;
        if (fileDescriptorHolder != null) {
            float contentHeight = pdfStripView.documentHeight;
            // Skipped when there is no content height, no pages or a non-positive zoom;
            // the zoom check also keeps the division below from dividing by zero.
            if (!(contentHeight <= 0.0f) && pdfStripView.pageOffsets.length != 0 && !(pdfStripView.scale <= 0.0f)) {
                // Furthest scroll in content units, for example contentHeight 5000, view
                // height 1000 and zoom 2 give 5000 - 500 = 4500. Content shorter than the
                // view gives 0.
                float maxOffset = RangesKt.coerceAtLeast(contentHeight - (pdfStripView.getHeight() / pdfStripView.scale), 0.0f);
                // The fraction is clamped to 0..1 first, so 0.5 with the example above
                // targets offset 2250.
                float targetOffset = RangesKt.coerceIn(fraction, 0.0f, 1.0f) * maxOffset;
                if (pdfStripView.pageMode) {
                    int pageIndex = ByteArrays.binarySearch(pdfStripView.pageOffsets, targetOffset);
                    // pageTops must be sorted ascending. With tops [0, 1000, 2000] and
                    // target 1500 the search misses with -3, and -(-3) - 2 = 1, the page
                    // starting at 1000.
                    if (pageIndex < 0) {
                        // page that starts before the insertion point
                        pageIndex = -pageIndex - 2;
                    }
                    // A target before the first top yields -1, so the index is clamped to
                    // the real page range.
                    pdfStripView.goToPage(RangesKt.coerceIn(pageIndex, 0, fileDescriptorHolder.pageCount - 1), false);
                } else {
                    // Any running fling is stopped before the offset is set. The offset is
                    // negative and in screen pixels, hence the multiplication by zoom.
                    pdfStripView.scroller.forceFinished(true);
                    pdfStripView.offsetY = (-targetOffset) * pdfStripView.scale;
                    pdfStripView.updateViewport();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
