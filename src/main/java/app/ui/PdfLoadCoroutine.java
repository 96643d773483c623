/*
 * Coroutine body that loads a listing for one file through BrowserViewModel.loadListing, carrying
 * the view model, the file and a force flag. invoke uses create to build a fresh copy bound to the
 * caller's continuation and runs it at once. invokeSuspend makes a single direct call with no
 * suspension point, so the listing result is returned as soon as that call finishes.
 */
package app.ui;

import app.fs2.XFile;

public final class PdfLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile file;
    public final boolean force;
    public final BrowserViewModel owner;

    public PdfLoadCoroutine(BrowserViewModel browserViewModel, XFile xFile, boolean force, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = browserViewModel;
        this.file = xFile;
        this.force = force;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((PdfLoadCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each run gets its own instance, so the same file and flag can be loaded again without
        // sharing continuation state.
        return new PdfLoadCoroutine(this.owner, this.file, this.force, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        T3.d_2.u0(result);
        return BrowserViewModel.loadListing(this.owner, this.file, this.force);
    }
}
