package app.ui;

import android.graphics.RectF;

/**
 * Renders the cached bitmap's region at the captured scale and target size. The body has no
 * suspension point, so the result is returned straight away.
 */
public final class RegionCropCoroutine extends K2.i implements S2.p_2 {

    public final CachedBitmap cachedBitmap;

    public final RectF region;

    public final float scale;

    public final int width;

    public final int height;

    public RegionCropCoroutine(CachedBitmap cachedBitmap, RectF rectF, float scale, int width, int height, I2.d_2 continuation) {
        super(2, continuation);
        this.cachedBitmap = cachedBitmap;
        this.region = rectF;
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((RegionCropCoroutine) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        // Each call builds a fresh instance bound to the new continuation, carrying the same
        // captured values.
        return new RegionCropCoroutine(this.cachedBitmap, this.region, this.scale, this.width, this.height, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        CachedBitmap bitmap = this.cachedBitmap;
        return DiffUtils.renderRegion(bitmap, bitmap.index, this.region, this.scale, this.width, this.height);
    }
}
