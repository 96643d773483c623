/*
 * Base for suspend frames limited to the empty coroutine context: getContext always returns it,
 * and construction rejects a completion with any other context.
 */
package K2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class RestrictedContinuationImpl extends BaseContinuationImpl {
    @Override // I2.Continuation
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public RestrictedContinuationImpl(Continuation continuation) {
        super(continuation);
        // A null completion is accepted; only a non-null completion with a different context
        // throws.
        if (!(continuation == null || continuation.getContext() == EmptyCoroutineContext.INSTANCE)) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }
}
