/*
 * Coroutine body that reloads one XFile through BrowserViewModel.loadNode, passing null as the
 * second argument. It returns whatever loadNode returns as the coroutine's result. invoke makes a
 * new instance with the same view model and file via create and runs it at once.
 */
package app.ui;

import app.fs2.XFile;

public final class ReloadCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BrowserViewModel store;

    public final XFile file;

    public ReloadCoroutine2(BrowserViewModel browserViewModel, XFile xFile,
            kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.store = browserViewModel;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ReloadCoroutine2) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReloadCoroutine2(this.store, this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        XFile xFile = this.file;
        // Nothing is caught here, so an exception from loadNode propagates to whoever awaits this
        // coroutine.
        return store.loadNode(xFile, null);
    }
}
