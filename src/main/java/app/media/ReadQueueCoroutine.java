package app.media;

import a2.Continuation;
import app.dialogs.CommandRequest;
import b2.CoroutineSingletons;
import u2.CoroutineScope;

public final class ReadQueueCoroutine extends c2.i implements k2.p_2 {
    public final FileBrowserFragment this$0;
    public final CommandRequest $file;

    public ReadQueueCoroutine(FileBrowserFragment fileBrowserFragment, CommandRequest commandRequest, Continuation continuation) {
        super(continuation);
        this.this$0 = fileBrowserFragment;
        this.$file = commandRequest;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ReadQueueCoroutine) h((Continuation) obj2, coroutineScope)).j(W1.Unit.INSTANCE);
    }

    @Override
    public final Continuation h(Continuation continuation, Object obj) {
        return new ReadQueueCoroutine(this.this$0, this.$file, continuation);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        return this.this$0.getBrowserModel().keyOfDevice(this.$file);
    }
}
