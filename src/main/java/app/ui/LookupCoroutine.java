package app.ui;

/**
 * Coroutine body that runs eventBus.lookup for one name and returns its result, or null when the
 * lookup throws.
 */
public final class LookupCoroutine extends K2.i implements S2.p_2 {
    public Object scope;
    public final BrowserViewModel eventBus;
    public final String name;

    public LookupCoroutine(BrowserViewModel browserViewModel, String str, I2.d_2 continuation) {
        super(2, continuation);
        this.eventBus = browserViewModel;
        this.name = str;
    }

    @Override
    public final Object h(Object obj, Object continuation) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        // Each call builds a fresh instance through i, so name and eventBus are carried over and
        // nothing is shared between runs.
        return ((LookupCoroutine) i((I2.d_2) continuation, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        LookupCoroutine coroutine = new LookupCoroutine(this.eventBus, this.name, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        // Any Throwable from the lookup is caught here, so it never escapes the coroutine.
        try {
            obj = (E2.e) this.eventBus.lookup.invoke(this.name);
        } catch (Throwable th) {
            obj = T3.d_2.t(th);
        }
        // A failed lookup yields null
        return obj instanceof E2.f_2 ? null : obj;
    }
}
