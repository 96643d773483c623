package app.ui;

import app.dialog.SavedConnection;

/**
 * This coroutine body loads the saved connection through the owner's view model and returns the
 * load's result.
 */
public final class LoadCoroutine extends K2.i implements S2.p_2 {
    public final BrowserFragment owner;
    public final SavedConnection request;

    public LoadCoroutine(BrowserFragment browserFragment, SavedConnection savedConnection, I2.d_2 continuation) {
        super(2, continuation);
        this.owner = browserFragment;
        this.request = savedConnection;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((LoadCoroutine) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        // Each start gets a fresh instance bound to the new continuation, so runs never share
        // state.
        return new LoadCoroutine(this.owner, this.request, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        return this.owner.getViewModel().loadConnection(this.request);
    }
}
