package K2;

import I2.Continuation;
import I2.CoroutineContext;
import T2.Intrinsics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Holds the coroutine context and the intercepted continuation, which must be released once this
 * continuation finishes.
 */
public abstract class ContinuationImpl extends BaseContinuationImpl {
    public transient Continuation intercepted;
    public final CoroutineContext _context;

    @Override // I2.Continuation
    public CoroutineContext getContext() {
        CoroutineContext checkResult = this._context;
        Intrinsics.checkNotNull(checkResult);
        return checkResult;
    }

    /**
     * The context is taken from the completion; a null completion leaves it null, and getContext
     * then fails its not-null check.
     */
    public ContinuationImpl(Continuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public void releaseIntercepted() {
        Continuation intercepted = this.intercepted;
        // Nothing to release if never intercepted or if intercepted to itself.
        if (intercepted != null && intercepted != this) {
            I2.g_2 element = getContext().get(I2.e.X);
            Intrinsics.checkNotNull(element);
            I2.f_2 interceptor = (I2.f_2) element;
            h3.g_2 dispatched = (h3.g_2) intercepted;
            AtomicReferenceFieldUpdater updater;
            // Wait until the reusable continuation is no longer claimed.
            do {
                updater = h3.g_2.A1;
            } while (updater.get(dispatched) == h3.a_2.d);
            Object state = updater.get(dispatched);
            c3.g_2 cancellable;
            if (state instanceof c3.g_2) {
                cancellable = (c3.g_2) state;
            } else {
                cancellable = null;
            }
            if (cancellable != null) {
                cancellable.r();
            }
        }
        // Always ends marked completed, whether or not anything was released.
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    public ContinuationImpl(Continuation continuation, CoroutineContext ctx) {
        super(continuation);
        this._context = ctx;
    }
}
