/*
 * A suspend lambda that runs a plain Function0 block inside a coroutine scope. It has no
 * suspension point of its own. create makes a fresh instance for each start, reusing the same
 * block.
 */
package app.media;

public final class SuspendBlockInvoker extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.internal.Lambda block;

    public SuspendBlockInvoker(kotlin.jvm.functions.Function0 callback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = (kotlin.jvm.internal.Lambda) callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        // Each invoke builds a new instance bound to the given continuation and runs it at once.
        // It returns Unit whatever the block does.
        SuspendBlockInvoker cont = (SuspendBlockInvoker) create(coroutineScope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        cont.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        ((kotlin.jvm.functions.Function0) this.block).invoke();
        return W1.i.a;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The copy shares this block, so every start runs the same Function0.
        return new SuspendBlockInvoker((kotlin.jvm.functions.Function0) this.block, continuation);
    }
}
