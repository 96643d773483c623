/*
 * Coroutine body that calls load on BrowserFragment's view model for a captured SavedConnection
 * and returns the result as the coroutine's value. invoke builds a fresh copy bound to the given
 * continuation through create and runs it at once, so each launch starts from the same owner and
 * form state. invokeSuspend has no suspension point: it calls T3.d_2.u0 on the incoming result and
 * then calls load directly.
 */
package app.ui;

import app.dialog.SavedConnection;

public final class LoadSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SavedConnection formState;
    public final BrowserFragment owner;

    public LoadSuspendLambda(BrowserFragment browserFragment, SavedConnection savedConnection, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = browserFragment;
        this.formState = savedConnection;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((LoadSuspendLambda) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadSuspendLambda(this.owner, this.formState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // load runs on whatever dispatcher launched the coroutine, and its return value is the
        // coroutine's result as is.
        return this.owner.getViewModel().load(this.formState);
    }
}
