/*
 * Suspend lambda that renders one region of a page from a PreviewBitmap. It calls
 * DiffUtils.renderRegion with the page index, rectangle, density and tile width and height it
 * captured, and returns whatever that call returns. create rebuilds the lambda with the same
 * captured values for each new continuation, and invoke runs that fresh copy.
 */
package app.ui;

import android.graphics.RectF;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ImageRegionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreviewBitmap $pdf;
    public final int $pageIndex;
    public final RectF $rect;
    public final float $density;
    public final int $tileW;
    public final int $tileH;

    public ImageRegionCoroutine(PreviewBitmap cachedBitmap, int pageIndex, RectF rectF, float density, int tileW, int tileH, Continuation continuation) {
        super(2, continuation);
        this.$pdf = cachedBitmap;
        this.$pageIndex = pageIndex;
        this.$rect = rectF;
        this.$density = density;
        this.$tileW = tileW;
        this.$tileH = tileH;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageRegionCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageRegionCoroutine(this.$pdf, this.$pageIndex, this.$rect, this.$density, this.$tileW, this.$tileH, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before any rendering starts.
        ResultKt.throwOnFailure(obj);
        return DiffUtils.renderRegion(this.$pdf, this.$pageIndex, this.$rect, this.$density, this.$tileW, this.$tileH);
    }
}
