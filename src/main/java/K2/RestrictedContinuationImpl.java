package K2;

import I2.Continuation;
import I2.CoroutineContext;
import I2.EmptyCoroutineContext;

/**
 * The context is always empty. The constructor rejects a completion with any other context; a null
 * completion is allowed.
 */
public abstract class RestrictedContinuationImpl extends BaseContinuationImpl {
    @Override // I2.Continuation
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public RestrictedContinuationImpl(Continuation continuation) {
        super(continuation);
        if (!(continuation == null || continuation.getContext() == EmptyCoroutineContext.INSTANCE)) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }
}
