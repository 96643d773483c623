package app.ui;

import java.util.List;

import app.dialog.TrashStore;

/**
 * Runs filterNested on the list in a coroutine and returns the outcome wrapped in E2.g_2.
 */
public final class LoadListCoroutine extends K2.i implements S2.p_2 {

    public Object scope;

    public final List items;

    public final TrashStore store;

    public LoadListCoroutine(TrashStore trashStore, List list, I2.d_2 continuation) {
        super(2, continuation);
        this.store = trashStore;
        this.items = list;
    }

    @Override
    public final Object h(Object coroutineScope, Object completion) {
        return ((LoadListCoroutine) i((I2.d_2) completion, (c3.u_2) coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        LoadListCoroutine loadListCoroutine = new LoadListCoroutine(this.store, this.items, continuation);
        // The scope is stored on the new instance because m reads it from there.
        loadListCoroutine.scope = obj;
        return loadListCoroutine;
    }

    @Override
    public final Object m(Object obj) {
        Object result;
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        TrashStore trashStore = this.store;
        List list = this.items;
        try {
            result = trashStore.filterNested(list);
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        return new E2.g_2(result);
    }
}
