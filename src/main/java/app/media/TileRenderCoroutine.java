package app.media;

import android.graphics.RectF;

/**
 * Renders one tile of a page on behalf of a CachedPage.
 */
public final class TileRenderCoroutine extends c2.i implements k2.p_2 {
    public final CachedPage renderer;
    public final RectF bounds;
    public final float scale;
    public final int tileX;
    public final int tileY;

    public TileRenderCoroutine(CachedPage cachedPage, RectF rectF, float scale, int tileX, int tileY, a2.d_2 continuation) {
        super(continuation);
        this.renderer = cachedPage;
        this.bounds = rectF;
        this.scale = scale;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Unlike the other coroutines here, the scope argument is not kept.
        return new TileRenderCoroutine(this.renderer, this.bounds, this.scale, this.tileX, this.tileY, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 coroutineScope = (u2.t_2) obj;
        return ((TileRenderCoroutine) h((a2.d_2) obj2, coroutineScope)).j(W1.i.a);
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        // There is no suspension point, so the render runs to completion in a single step. The
        // page index is read from the renderer when this runs, not when the coroutine was created.
        return FileUtilsKt.decodeRegion(this.renderer, this.renderer.pageIndex, this.bounds, this.scale, this.tileX, this.tileY);
    }
}
