/*
 * Runs as a coroutine body that crops and scales a region of a cached preview bitmap through
 * DiffUtils.renderRegion, returning the result directly because invokeSuspend has no suspension
 * point. invoke builds a fresh instance through create, which copies the five inputs, and runs it
 * at once.
 */
package app.ui;

import android.graphics.RectF;

public final class RegionCropCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final PreviewBitmap cachedBitmap;

    public final RectF region;

    public final float scale;

    public final int width;

    public final int height;

    public RegionCropCoroutine(PreviewBitmap cachedBitmap, RectF rectF, float scale, int width, int height, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.cachedBitmap = cachedBitmap;
        this.region = rectF;
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((RegionCropCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RegionCropCoroutine(this.cachedBitmap, this.region, this.scale, this.width, this.height, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        PreviewBitmap bitmap = this.cachedBitmap;
        // Rotation is read from the bitmap when the body runs, not when the coroutine was created,
        // so a rotation change in between is used.
        return DiffUtils.renderRegion(bitmap, bitmap.getRotation(), this.region, this.scale, this.width, this.height);
    }
}
