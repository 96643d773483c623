package app.media;

import app.dialogs.CommandRequest;

/**
 * Coroutine body that returns the browser model's key for the target request.
 */
public final class CoroutineServiceTask extends c2.i implements k2.p_2 {

    public final FileBrowserFragment service;
    public final CommandRequest target;

    public CoroutineServiceTask(FileBrowserFragment fileBrowserFragment, CommandRequest fileNode, a2.d_2 continuation) {
        super(continuation);
        this.service = fileBrowserFragment;
        this.target = fileNode;
    }

    @Override
    public final Object g(Object scope, Object completion) {
        return ((CoroutineServiceTask) h((a2.d_2) completion, (u2.t_2) scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object value) {
        // Every continuation gets a fresh instance carrying the same service and target.
        return new CoroutineServiceTask(this.service, this.target, continuation);
    }

    @Override
    public final Object j(Object result) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);
        return this.service.getBrowserModel().keyOfDevice(this.target);
    }
}
