/*
 * Coroutine body that, without suspending, asks the BrowserFragment's view model for the key of
 * the captured SavedConnection and returns it as the coroutine result.
 */
package app.media;

import app.ui.BrowserFragment;
import app.dialog.SavedConnection;

public final class CoroutineServiceTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final BrowserFragment service;
    public final SavedConnection target;

    public CoroutineServiceTask(BrowserFragment fileBrowserFragment, SavedConnection fileNode, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = fileBrowserFragment;
        this.target = fileNode;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CoroutineServiceTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Copies both captured references into a new instance so each launch runs with its own
        // continuation; invoke then starts that copy with Unit.
        return new CoroutineServiceTask(this.service, this.target, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);
        return this.service.getViewModel().keyOfDevice(this.target);
    }
}
