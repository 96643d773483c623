/*
 * Coroutine body that lists the children of the FileStorage root and pairs each XFile with the
 * EntryItem that splitPath derives from it. It follows the same pattern as the other coroutines
 * here: invoke copies itself through create with the scope, then runs the body straight through.
 * The list of pairs is returned inside E2.g_2. If any Throwable is thrown, the failure value from
 * T3.d_2.t is returned in its place.
 */
package app.ui;

import java.util.ArrayList;

import app.anim.FileStorage;
import app.dialog.EntryItem;
import app.fs2.XFile;

public final class LoadItemsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object result;
    public final FileStorage repository;

    public LoadItemsCoroutine(FileStorage fileStorage, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = fileStorage;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        final kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((LoadItemsCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        LoadItemsCoroutine coroutine2 = new LoadItemsCoroutine(this.repository, continuation);
        coroutine2.result = scope;
        return coroutine2;
    }

    @Override
    public final Object invokeSuspend(Object state) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(state);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.result;
        Object failure;
        try {
            Iterable listChildren = FileStorage.getInstance().listFiles(FileStorage.getInstance().getRoot());
            ArrayList arrayList = new ArrayList(F2.l_2.N0(listChildren, 10));
            // failure refers to the list before it is filled, so on success the completed list is
            // what gets wrapped. If a later splitPath throws, failure is replaced by the error
            // value and the pairs built so far are dropped.
            failure = arrayList;
            for (XFile next : (Iterable<XFile>) listChildren) {
                EntryItem entry = FileStorage.getInstance().splitPath(next);
                arrayList.add(new kotlin.Pair(next, entry));
            }
        } catch (Throwable th) {
            Object createFailure = T3.d_2.t(th);
            failure = createFailure;
        }
        return new E2.g_2(failure);
    }
}
