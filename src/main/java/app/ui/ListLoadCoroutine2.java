/*
 * Wraps a single call to BrowserViewModel.resolvePath as a suspend lambda, passing the path, file
 * and item list it was built with, plus false as the last argument. invoke makes a fresh copy
 * through create and runs invokeSuspend at once. Because there is no suspension point, the value
 * from resolvePath is returned directly.
 */
package app.ui;

import app.fs2.XFile;

import java.util.ArrayList;

public final class ListLoadCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BrowserViewModel viewModel;
    public final String path;
    public final XFile file;
    /**
     * The same list object is handed to each copy made by create, so resolvePath works on the
     * caller's list rather than on a copy.
     */
    public final ArrayList items;

    public ListLoadCoroutine2(BrowserViewModel browserViewModel, String str, XFile xFile, ArrayList arrayList, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = browserViewModel;
        this.path = str;
        this.file = xFile;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ListLoadCoroutine2) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * The scope argument is dropped, because the body never reads a scope.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ArrayList arrayList = this.items;
        return new ListLoadCoroutine2(this.viewModel, this.path, this.file, arrayList, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        BrowserViewModel browserViewModel = this.viewModel;
        ArrayList arrayList = this.items;
        return browserViewModel.resolvePath(this.path, this.file, arrayList, false);
    }
}
