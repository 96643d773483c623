/*
 * Wraps a plain no-argument block as a two-argument suspend lambda, so code that expects a suspend
 * function can run it. Calling invoke builds a fresh instance bound to the given continuation,
 * runs the block once through invokeSuspend and returns Unit without ever suspending.
 */
package app.ui;

public final class BlockInvokeContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Stored as a Lambda but cast back to Function0 in both places it is used; the constructor's
     * cast means a Function0 that is not a Lambda fails with ClassCastException.
     */
    public final kotlin.jvm.internal.Lambda block;

    public BlockInvokeContinuation(kotlin.jvm.functions.Function0 function0, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = (kotlin.jvm.internal.Lambda) function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BlockInvokeContinuation continuation = (BlockInvokeContinuation) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new BlockInvokeContinuation((kotlin.jvm.functions.Function0) block, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        ((kotlin.jvm.functions.Function0) block).invoke();
        return E2.k_2.a;
    }
}
