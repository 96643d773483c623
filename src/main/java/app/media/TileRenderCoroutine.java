/*
 * Renders one tile of a cached page in a coroutine by calling decodeRegion with the page's index,
 * the region bounds, the scale and the tile coordinates. create copies all five values into a new
 * instance, and invoke builds that copy and runs it, so each launch works on its own instance. The
 * body has no suspension points and returns the decode result directly.
 */
package app.media;

import android.graphics.RectF;

public final class TileRenderCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CachedPage renderer;
    public final RectF bounds;
    public final float scale;
    public final int tileX;
    public final int tileY;

    public TileRenderCoroutine(CachedPage cachedPage, RectF rectF, float scale, int tileX, int tileY, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.renderer = cachedPage;
        this.bounds = rectF;
        this.scale = scale;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TileRenderCoroutine(this.renderer, this.bounds, this.scale, this.tileX, this.tileY, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((TileRenderCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        // The page index is read from the renderer at run time rather than stored in this
        // coroutine.
        return FileUtilsKt.decodeRegion(this.renderer, this.renderer.pageIndex, this.bounds, this.scale, this.tileX, this.tileY);
    }
}
