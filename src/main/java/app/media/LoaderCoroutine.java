package app.media;

import app.loader.ValueLoader;

public final class LoaderCoroutine extends c2.i implements k2.p_2 {
    public Object scope;
    public final ValueLoader loader;

    public LoaderCoroutine(ValueLoader valueLoader, a2.d_2 continuation) {
        super(continuation);
        this.loader = valueLoader;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 coroutineScope = (u2.t_2) obj;
        return ((LoaderCoroutine) h((a2.d_2) obj2, coroutineScope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Each invocation gets a fresh instance that carries the scope.
        LoaderCoroutine loaderCoroutine = new LoaderCoroutine(this.loader, continuation);
        loaderCoroutine.scope = obj;
        return loaderCoroutine;
    }

    /**
     * Calls loader.load() once. Any throwable becomes a null result, so a failure can't be told
     * apart from a null value.
     */
    @Override
    public final Object j(Object obj) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 coroutineScope = (u2.t_2) this.scope;
        ValueLoader valueLoader = this.loader;
        Object objO = null;
        try {
            objO = valueLoader.load();
        } catch (Throwable th) {
            objO = l3.d_2.E(th);
        }
        return objO instanceof W1.d_2 ? null : objO;
    }
}
