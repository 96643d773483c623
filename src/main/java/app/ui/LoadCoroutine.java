/*
 * Coroutine body that asks the browser fragment's view model to load one saved connection. invoke
 * builds a fresh instance bound to the given continuation through create, then runs invokeSuspend
 * with Unit. invokeSuspend returns loadConnection's result directly and has no suspension point of
 * its own.
 */
package app.ui;

import app.dialog.SavedConnection;

public final class LoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BrowserFragment owner;
    public final SavedConnection request;

    public LoadCoroutine(BrowserFragment browserFragment, SavedConnection savedConnection, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = browserFragment;
        this.request = savedConnection;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((LoadCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets its own instance carrying the same fragment and connection, bound to the
        // new continuation.
        return new LoadCoroutine(this.owner, this.request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // Whatever loadConnection returns becomes the coroutine's result.
        return this.owner.getViewModel().loadConnection(this.request);
    }
}
