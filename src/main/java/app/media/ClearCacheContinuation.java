/*
 * Runs as a coroutine body that hands the captured file to DiffRunner.listChildren and returns
 * whatever that call produces as the coroutine's result. The constructor captures the file and a
 * flow collector. create builds a fresh instance bound to a new continuation, and invoke chains
 * create and invokeSuspend so that a single call runs the body once. The body itself makes no
 * suspending call.
 */
package app.media;

import app.fs2.XFile;

public final class ClearCacheContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile $cache;
    public final kotlinx.coroutines.flow.FlowCollector $this_suspendCoroutineUninterceptedOrReturn;

    public ClearCacheContinuation(XFile xFile, kotlinx.coroutines.flow.FlowCollector target, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$cache = xFile;
        this.$this_suspendCoroutineUninterceptedOrReturn = target;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets its own state object, carrying the same captured file and collector but
        // tied to the continuation passed in here.
        return new ClearCacheContinuation(this.$cache, this.$this_suspendCoroutineUninterceptedOrReturn, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearCacheContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        return DiffRunner.listChildren(this.$cache);
    }
}
