package app.ui;

import app.dialog.SavedConnection;

public final class LoadSuspendLambda extends K2.i implements S2.p_2 {
    public final SavedConnection formState;
    public final BrowserFragment owner;

    public LoadSuspendLambda(BrowserFragment browserFragment, SavedConnection savedConnection, I2.d_2 continuation) {
        super(2, continuation);
        this.owner = browserFragment;
        this.formState = savedConnection;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 scope = (c3.u_2) obj;
        return ((LoadSuspendLambda) i((I2.d_2) obj2, scope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new LoadSuspendLambda(this.owner, this.formState, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // Never suspends; the load result is returned directly as the coroutine result.
        return this.owner.getViewModel().load(this.formState);
    }
}
