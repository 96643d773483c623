package app.ui;

import app.dialog.SavedConnection;

/**
 * Coroutine body that resolves a saved connection's root through the fragment's view model and
 * returns it.
 */
public final class ServiceQueryCoroutine extends K2.i implements S2.p_2 {

    public final BrowserFragment fragment;

    public final SavedConnection connection;

    public ServiceQueryCoroutine(BrowserFragment browserFragment, SavedConnection savedConnection, I2.d_2 continuation) {
        super(2, continuation);
        this.fragment = browserFragment;
        this.connection = savedConnection;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((ServiceQueryCoroutine) i((I2.d_2) obj2, (c3.u_2) obj)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new ServiceQueryCoroutine(this.fragment, this.connection, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // The view model is fetched when the body runs, not when the coroutine is created.
        return this.fragment.getViewModel().resolveConnectionRoot(this.connection);
    }
}
