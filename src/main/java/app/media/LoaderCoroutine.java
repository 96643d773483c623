/*
 * Coroutine body that calls ValueLoader.load once and returns its value, or null if load throws.
 * invoke builds a fresh instance through create, which stores the scope and shares the same
 * loader, and then runs it. Nothing inside suspends, so the result comes back in a single
 * invokeSuspend call.
 */
package app.media;

import app.loader.ValueLoader;

public final class LoaderCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final ValueLoader loader;

    public LoaderCoroutine(ValueLoader valueLoader, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.loader = valueLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((LoaderCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        LoaderCoroutine loaderCoroutine = new LoaderCoroutine(this.loader, continuation);
        // The scope is stored on the new instance, and invokeSuspend reads it back from there.
        loaderCoroutine.scope = obj;
        return loaderCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ValueLoader valueLoader = this.loader;
        Object objO = null;
        try {
            objO = valueLoader.load();
        } catch (Throwable th) {
            // Any throwable from load, cancellation included, is captured here. The caller only
            // sees null, so it cannot tell a failure from a null result.
            objO = l3.d_2.E(th);
        }
        return objO instanceof kotlin.Result.Failure ? null : objO;
    }
}
