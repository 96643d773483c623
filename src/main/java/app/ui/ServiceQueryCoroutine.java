/*
 * Coroutine body that resolves a saved connection's root through a fragment's view model: create
 * copies fragment and connection into a new instance for the given continuation, invoke runs it
 * with Unit, and invokeSuspend returns resolveConnectionRoot's result as is.
 */
package app.ui;

import app.dialog.SavedConnection;

public final class ServiceQueryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final BrowserFragment fragment;

    public final SavedConnection connection;

    public ServiceQueryCoroutine(BrowserFragment browserFragment, SavedConnection savedConnection, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = browserFragment;
        this.connection = savedConnection;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ServiceQueryCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is dropped; only fragment and connection carry over.
        return new ServiceQueryCoroutine(this.fragment, this.connection, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // getViewModel is read when the body runs, so the view model current at that moment is
        // used.
        return this.fragment.getViewModel().resolveConnectionRoot(this.connection);
    }
}
