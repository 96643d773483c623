/*
 * One-argument callback that takes a rendered Bitmap and posts a PdfPageBitmapRunnable to
 * PdfStripView's message queue. The runnable carries the bitmap along with the page and request
 * indexes and the left, top and scale values fixed at construction, so invoke may be called from
 * any thread.
 */
package app.media;

import android.graphics.Bitmap;

import com.dormeno.app.ui.PdfStripView;

public final class PdfStripBitmapPoster extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final PdfStripView pdfStripView;

    public final int pageIndex;

    public final int requestIndex;
    public final float left;
    public final float top;
    public final float scale;

    public PdfStripBitmapPoster(PdfStripView pdfStripView, int pageIndex, int requestIndex, float left, float top, float scale) {
        super(1);
        this.pdfStripView = pdfStripView;
        this.pageIndex = pageIndex;
        this.requestIndex = requestIndex;
        this.left = left;
        this.top = top;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        PdfStripView pdfStripView = this.pdfStripView;
        int requestIndex = this.requestIndex;
        float left = this.left;
        int pageIndex = this.pageIndex;
        float top = this.top;
        float scale = this.scale;
        // The runnable's argument order differs from this constructor's: bitmap, pageIndex, view,
        // requestIndex, then left, top and scale. Keep the two in step when either changes.
        pdfStripView.post(new PdfPageBitmapRunnable(bitmap, pageIndex, pdfStripView, requestIndex, left, top, scale));
        return W1.i.a;
    }
}
