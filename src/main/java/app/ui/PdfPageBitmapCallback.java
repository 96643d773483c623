/*
 * Callback that receives a rendered page Bitmap and posts a BitmapApplyRunnable to the
 * PdfStripView. The bitmap is then applied on the UI thread together with the page index, index,
 * position and zoom captured when the callback was made.
 */
package app.ui;

import android.graphics.Bitmap;

import com.dormeno.app.ui.PdfStripView;

public final class PdfPageBitmapCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int $index;
    public final int $pageIndex;
    public final float $x;
    public final float $y;
    public final float $zoom;
    public final PdfStripView view;

    public PdfPageBitmapCallback(PdfStripView pdfStripView, int i2, int i3, float f, float f2, float f3) {
        super(1);
        this.view = pdfStripView;
        this.$pageIndex = i2;
        this.$index = i3;
        this.$x = f;
        this.$y = f2;
        this.$zoom = f3;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        this.view.post(new BitmapApplyRunnable(bitmap, this.$pageIndex, this.view, this.$index, this.$x, this.$y, this.$zoom));
        return E2.k_2.a;
    }
}
