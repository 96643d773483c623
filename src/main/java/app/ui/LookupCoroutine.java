/*
 * Runs a name lookup from a BrowserViewModel as a coroutine body. invoke builds a fresh instance
 * through create, which copies the view model and name and records the scope. It then runs
 * invokeSuspend, which calls the view model's lookup function and returns its Pair result or null.
 */
package app.ui;

public final class LookupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final BrowserViewModel eventBus;
    public final String name;

    public LookupCoroutine(BrowserViewModel browserViewModel, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.eventBus = browserViewModel;
        this.name = str;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((LookupCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        LookupCoroutine coroutine = new LookupCoroutine(this.eventBus, this.name, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        try {
            // The lookup is called directly, with no suspension point, so it runs on whichever
            // thread is executing the coroutine. The cast to kotlin.Pair sits inside the try, so a
            // result of another type is caught like any other exception.
            obj = (kotlin.Pair) this.eventBus.lookup.invoke(this.name);
        } catch (Throwable th) {
            obj = T3.d_2.t(th);
        }
        // A failed lookup yields null
        return obj instanceof kotlin.Result.Failure ? null : obj;
    }
}
