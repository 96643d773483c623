/*
 * Renders one PDF page into a new bitmap and hands it to a callback. When the optional validity
 * check's result is false, nothing is rendered and the callback receives null. Any error during
 * rendering also ends with the callback receiving null, so the callback is called exactly once per
 * invocation either way.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import l2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import l3.ResultKt;
import kotlin.Result.Failure;
import kotlin.Unit;

public final class PdfPageRenderTask extends Lambda implements Function0 {

    public final ValidityCheck document;
    public final Lambda source;
    public final FileDescriptorHolder document2;
    public final int width;
    public final int height;
    public final int pageIndex;
    public final float scale;
    public final float offsetX;
    public final float offsetY;

    public PdfPageRenderTask(ValidityCheck validityCheck, Function1 function1, FileDescriptorHolder fileDescriptorHolder, int i, int i2, int i3, float f, float f2, float f3) {
        super(0);
        this.document = validityCheck;
        this.source = (Lambda) function1;
        this.document2 = fileDescriptorHolder;
        this.width = i;
        this.height = i2;
        this.pageIndex = i3;
        this.scale = f;
        this.offsetX = f2;
        this.offsetY = f3;
    }

    @Override
    public final Object invoke() {
        Lambda callback = this.source;
        ValidityCheck validityCheck = this.document;
        // A null check means rendering always goes ahead. A non-null check must report true for
        // the page to be drawn.
        if (validityCheck == null || ((Boolean) validityCheck.a()).booleanValue()) {
            FileDescriptorHolder fileDescriptorHolder = document2;
            int i = width;
            int i2 = height;
            int i3 = pageIndex;
            float f = scale;
            float f2 = offsetX;
            float f3 = offsetY;
            Object result;
            try {
                Bitmap bitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
                Intrinsics.d("createBitmap(...)", bitmap);
                // Fills the bitmap with opaque white (-1 is 0xFFFFFFFF), because the renderer
                // leaves unpainted areas as they are.
                bitmap.eraseColor(-1);
                Matrix matrix = new Matrix();
                matrix.setScale(f, f);
                // Scaling comes first and then the shift, so offsets are in scaled pixels. With
                // scale 2 and offset (100, 50), page point (75, 40) lands at (50, 30).
                matrix.postTranslate(-f2, -f3);
                PdfRenderer.Page openPage = fileDescriptorHolder.renderer.openPage(i3);
                try {
                    // Mode 1 is PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY.
                    openPage.render(bitmap, null, matrix, 1);
                } catch (Throwable th) {
                    O2.s_2.g(openPage, th);
                    throw th;
                }
                // On success the page is passed to the same helper with null. On failure it is
                // passed with the error before the error is rethrown to the outer catch.
                O2.s_2.g(openPage, null);
                // The white fill makes every pixel opaque, so the bitmap is marked as having no
                // alpha.
                bitmap.setHasAlpha(false);
                result = bitmap;
            } catch (Throwable th2) {
                // Any throwable, including a bitmap allocation failure, becomes a Failure result,
                // and the callback below then receives null.
                result = ResultKt.E(th2);
            }
            ((Function1) callback).invoke((Bitmap) (!(result instanceof Failure) ? result : null));
        } else {
            ((Function1) callback).invoke(null);
        }
        return Unit.INSTANCE;
    }
}
