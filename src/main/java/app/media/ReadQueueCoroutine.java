/*
 * Wraps, as a coroutine body, one call to the fragment view model's keyOfDevice for a
 * SavedConnection, and returns its result. invoke builds a fresh instance through create before
 * running the body. There are no suspension points, so the body completes in one step.
 */
package app.media;

import app.ui.BrowserFragment;
import kotlin.coroutines.Continuation;
import app.dialog.SavedConnection;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class ReadQueueCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BrowserFragment this$0;
    public final SavedConnection $file;

    public ReadQueueCoroutine(BrowserFragment fileBrowserFragment, SavedConnection commandRequest, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fileBrowserFragment;
        this.$file = commandRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ReadQueueCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadQueueCoroutine(this.this$0, this.$file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        // The value from keyOfDevice becomes the coroutine's result unchanged.
        return this.this$0.getViewModel().keyOfDevice(this.$file);
    }
}
