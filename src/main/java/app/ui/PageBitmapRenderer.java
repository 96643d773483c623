/*
 * Renders one region of a PDF page into a new bitmap and hands it to a callback, packaged as a
 * no-argument function that can run later. An optional condition is checked first; when it returns
 * false, the callback gets null and nothing is rendered. Otherwise any failure while creating the
 * bitmap, opening the page or rendering also gives the callback null. Each run that completes
 * therefore calls the callback once, with either a bitmap or null.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;

import app.dialog.LambdaDispatcher;

public final class PageBitmapRenderer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LambdaDispatcher condition;
    public final kotlin.jvm.internal.Lambda callback;
    public final int height;
    public final float offsetX;
    public final float offsetY;
    public final int pageIndex;
    public final PdfPageRenderer renderer;
    public final float scale;
    public final int width;

    public PageBitmapRenderer(LambdaDispatcher lambdaDispatcher, kotlin.jvm.functions.Function1 function1, PdfPageRenderer pdfPageRenderer, int i, int i3, int i4, float f, float f4, float f5) {
        super(0);
        this.condition = lambdaDispatcher;
        this.callback = (kotlin.jvm.internal.Lambda) function1;
        this.renderer = pdfPageRenderer;
        this.width = i;
        this.height = i3;
        this.pageIndex = i4;
        this.scale = f;
        this.offsetX = f4;
        this.offsetY = f5;
    }

    @Override
    public final Object invoke() {
        Object bitmap;
        kotlin.jvm.internal.Lambda function1 = this.callback;
        LambdaDispatcher lambdaDispatcher = this.condition;
        if (lambdaDispatcher != null && !((Boolean) lambdaDispatcher.invoke()).booleanValue()) {
            ((kotlin.jvm.functions.Function1) function1).invoke(null);
        } else {
            PdfPageRenderer pdfPageRenderer = this.renderer;
            int i = this.width;
            int i3 = this.height;
            int i4 = this.pageIndex;
            float f = this.scale;
            float f4 = this.offsetX;
            float f5 = this.offsetY;
            try {
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(i, i3, Bitmap.Config.ARGB_8888);
                // The bitmap is filled with opaque white first, so page areas without content come
                // out white rather than transparent.
                bitmapCreateBitmap.eraseColor(-1);
                Matrix matrix = new Matrix();
                // Scaling is applied before the translation, so the offsets are in output pixels.
                // Example: scale 2 with offsets 100 and 50 maps page point (60, 40) to (120, 80)
                // and then to (20, 30) in the bitmap.
                matrix.setScale(f, f);
                matrix.postTranslate(-f4, -f5);
                PdfRenderer.Page pageOpenPage = pdfPageRenderer.pdfRenderer.openPage(i4);
                try {
                    pageOpenPage.render(bitmapCreateBitmap, null, matrix, 1);
                } catch (Throwable th) {
                    // The page is passed to w3.v_2.j on both the failing and the succeeding path,
                    // with the throwable only when render failed, before the bitmap is used.
                    w3.v_2.j(pageOpenPage, th);
                    throw th;
                }
                w3.v_2.j(pageOpenPage, null);
                // After the white fill and the render, the bitmap is marked as having no alpha.
                bitmapCreateBitmap.setHasAlpha(false);
                bitmap = bitmapCreateBitmap;
            } catch (Throwable th) {
                bitmap = T3.d_2.t(th);
            }
            Bitmap bitmap2 = (Bitmap) (true ^ (bitmap instanceof kotlin.Result.Failure) ? bitmap : null);
            ((kotlin.jvm.functions.Function1) function1).invoke(bitmap2);
        }
        return E2.k_2.a;
    }
}
