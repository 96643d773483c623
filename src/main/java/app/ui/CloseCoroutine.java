/*
 * Coroutine body that closes the TempDirectoryHandle held in a shared Kotlin ObjectRef when it
 * runs. invoke builds a fresh instance through create, which passes on the same holder, and then
 * runs invokeSuspend. The handle is therefore read when the body runs, not when the lambda was
 * made.
 */
package app.ui;

import app.database.TempDirectoryHandle;

public final class CloseCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.internal.Ref.ObjectRef holder;

    public CloseCoroutine(kotlin.jvm.internal.Ref.ObjectRef holder,
            kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((CloseCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CloseCoroutine(this.holder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // holder.element may be null, or may be set after construction by other code sharing the
        // same ref. A null element skips close, and the body then returns null instead of a value.
        TempDirectoryHandle tempDirectoryHandle = (TempDirectoryHandle) holder.element;
        kotlin.Unit unit;
        if (tempDirectoryHandle != null) {
            tempDirectoryHandle.close();
            unit = E2.k_2.a;
        } else {
            unit = null;
        }
        return unit;
    }
}
