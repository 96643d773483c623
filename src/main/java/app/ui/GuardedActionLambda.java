/*
 * Coroutine body that calls a stored Function0 once and returns its outcome wrapped in E2.g_2. Any
 * Throwable from the call is caught and replaced by the value T3.d_2.t builds from it, so a
 * failure comes back as a value instead of propagating out of the coroutine.
 */
package app.ui;

public final class GuardedActionLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.internal.Lambda action;

    public GuardedActionLambda(kotlin.jvm.functions.Function0 function0, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        // The function passed in must also be a kotlin.jvm.internal.Lambda, or this cast throws.
        this.action = (kotlin.jvm.internal.Lambda) function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GuardedActionLambda) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The copy passes the same action on with the new continuation, so every run calls the
        // same function.
        return new GuardedActionLambda((kotlin.jvm.functions.Function0) this.action, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        Object result;
        try {
            result = ((kotlin.jvm.functions.Function0) this.action).invoke();
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        return new E2.g_2(result);
    }
}
