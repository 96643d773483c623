/*
 * Callback that posts a received Bitmap to PdfStripView inside a UiActionRunnable with kind 2,
 * together with the page number and index captured at construction.
 */
package app.media;

import android.graphics.Bitmap;
import android.view.View;

import com.dormeno.app.ui.PdfStripView;

public final class PdfStripPageBitmapPoster extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final PdfStripView pdfStripView;

    /**
     * Boxed and may be null; it is passed through unchanged.
     */
    public final Integer pageNumber;

    public final int index;

    public PdfStripPageBitmapPoster(PdfStripView pdfStripView, Integer num, int index) {
        super(1);
        this.pdfStripView = pdfStripView;
        this.pageNumber = num;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        View view = this.pdfStripView;
        view.post(new UiActionRunnable(view, this.pageNumber, bitmap, this.index, 2));
        return W1.i.a;
    }
}
