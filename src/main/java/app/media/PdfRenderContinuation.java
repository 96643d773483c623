package app.media;

import android.graphics.RectF;

import app.coroutines.Continuation;
import app.coroutines.impl.SuspendingBlock;
import app.coroutines.scope.CoroutineScope;
import app.coroutines.state.CoroutineSingletons;
import app.functions.SuspendFunction2;
import app.lang.Unit;
import app.results.ErrorLogger;

/**
 * Decodes one region of a page at the given zoom. The fields are captured so that create can build
 * a fresh block for each run.
 */
public final class PdfRenderContinuation extends SuspendingBlock implements SuspendFunction2 {
    public final CachedPage document;
    public final int pageIndex;
    public final RectF bounds;
    public final float zoom;
    public final int tileX;
    public final int tileY;

    public PdfRenderContinuation(CachedPage page, int i, RectF rectF, float f, int x, int y,
            Continuation continuation) {
        super(continuation);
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
                (Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Copies every captured argument, so each invocation runs independently of the others.
     */
    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        int i = this.tileX;
        return new PdfRenderContinuation(this.document, this.pageIndex, this.bounds, this.zoom, i,
                this.tileY, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the block is resumed with a failure, it is rethrown before any decoding.
        ErrorLogger.throwOnFailure(result);
        int tileY = this.tileY;
        // Returns the decoded region directly, without suspending.
        return FileUtilsKt.decodeRegion(this.document, this.pageIndex, this.bounds,
                this.zoom, this.tileX, tileY);
    }
}
