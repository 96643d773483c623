/*
 * Coroutine body that runs TrashStore.filterNested over the given list and returns the outcome
 * wrapped in an E2.g_2. Any Throwable from filterNested is caught and passed to T3.d_2.t, whose
 * result takes the place of the filtered list, so a failure comes back as a value instead of
 * escaping the coroutine.
 */
package app.ui;

import java.util.List;

import app.dialog.TrashStore;

public final class LoadListCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object scope;

    public final List items;

    public final TrashStore store;

    public LoadListCoroutine(TrashStore trashStore, List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.store = trashStore;
        this.items = list;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        return ((LoadListCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        LoadListCoroutine loadListCoroutine = new LoadListCoroutine(this.store, this.items, continuation);
        // The scope given to create is kept so invokeSuspend can read it, and every run gets a new
        // instance.
        loadListCoroutine.scope = obj;
        return loadListCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        TrashStore trashStore = this.store;
        List list = this.items;
        try {
            // filterNested is called without suspending, so it holds the thread this coroutine
            // runs on until it returns.
            result = trashStore.filterNested(list);
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        return new E2.g_2(result);
    }
}
