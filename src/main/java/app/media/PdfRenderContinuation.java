/*
 * Coroutine body that decodes one tile region of a cached page. It captures the page, the page
 * index, a bounds rectangle, a zoom factor and tile x and y, and returns whatever decodeRegion
 * produces for them. create copies those six values into a new instance for a given continuation.
 * invoke creates that instance and runs its body at once with Unit, then returns the body's result
 * instead of Unit, so the caller receives the decoded region.
 */
package app.media;

import android.graphics.RectF;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import errors.ErrorLogger;
public final class PdfRenderContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CachedPage document;
    public final int pageIndex;
    public final RectF bounds;
    public final float zoom;
    public final int tileX;
    public final int tileY;

    public PdfRenderContinuation(CachedPage page, int i, RectF rectF, float f, int x, int y,
            Continuation continuation) {
        super(2, continuation);
        this.document = page;
        this.pageIndex = i;
        this.bounds = rectF;
        this.zoom = f;
        this.tileX = x;
        this.tileY = y;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PdfRenderContinuation) create(
                (CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.tileX;
        // The arguments must follow the constructor order: page, index, bounds, zoom, x, y.
        return new PdfRenderContinuation(this.document, this.pageIndex, this.bounds, this.zoom, i,
                this.tileY, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // No suspension happens in this body, so the suspended marker fetched here is never
        // returned.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(result);
        int tileY = this.tileY;
        return FileUtilsKt.decodeRegion(this.document, this.pageIndex, this.bounds,
                this.zoom, this.tileX, tileY);
    }
}
