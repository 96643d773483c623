/*
 * Base for compiled suspend-function frames that carry their own coroutine context, taken either
 * explicitly or from the completion continuation. releaseIntercepted tears down the cached
 * intercepted wrapper once the frame is done, first detaching any reusable cancellable
 * continuation still held by the dispatched wrapper.
 */
package K2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import T2.Intrinsics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    /**
     * Cached intercepted form of this frame: null until set, and replaced by the completed marker
     * after release.
     */
    public transient Continuation intercepted;
    public final CoroutineContext _context;

    @Override // I2.Continuation
    public CoroutineContext getContext() {
        // Fails if the frame was built with a null context, for example from a null completion
        // passed to the one-argument constructor.
        CoroutineContext checkResult = this._context;
        Intrinsics.checkNotNull(checkResult);
        return checkResult;
    }

    public ContinuationImpl(Continuation completion) {
        // The frame inherits the completion's context; a null completion gives a null context,
        // which getContext then rejects.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public void releaseIntercepted() {
        Continuation intercepted = this.intercepted;
        // There is nothing to detach when the frame was never intercepted, or when interception
        // returned this frame itself.
        if (intercepted != null && intercepted != this) {
            CoroutineContext.Element element = getContext().get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ContinuationInterceptor interceptor = (ContinuationInterceptor) element;
            DispatchedContinuation dispatched = (DispatchedContinuation) intercepted;
            AtomicReferenceFieldUpdater updater;
            // Wait until the reusable continuation is no longer claimed.
            do {
                updater = DispatchedContinuation._reusableCancellableContinuation$volatile$FU;
            } while (updater.get(dispatched) == DispatchedContinuationKt.REUSABLE_CLAIMED);
            // The slot is read again after the spin; it may hold a cancellable continuation or
            // some other value that needs no detaching.
            Object state = updater.get(dispatched);
            CancellableContinuationImpl cancellable;
            if (state instanceof CancellableContinuationImpl) {
                cancellable = (CancellableContinuationImpl) state;
            } else {
                cancellable = null;
            }
            if (cancellable != null) {
                cancellable.detachChild$kotlinx_coroutines_core();
            }
        }
        // This runs on both paths, so every released frame ends up holding the completed marker.
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    public ContinuationImpl(Continuation continuation, CoroutineContext ctx) {
        super(continuation);
        this._context = ctx;
    }
}
