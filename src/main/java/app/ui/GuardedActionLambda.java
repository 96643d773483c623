package app.ui;

public final class GuardedActionLambda extends K2.i implements S2.p_2 {
    public final T2.j_2 action;

    public GuardedActionLambda(S2.a_2 function0, I2.d_2 continuation) {
        super(2, continuation);
        // The function passed in must also be a T2.j_2, or this cast throws.
        this.action = (T2.j_2) function0;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((GuardedActionLambda) i((I2.d_2) obj2, (c3.u_2) obj)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new GuardedActionLambda((S2.a_2) this.action, continuation);
    }

    /**
     * Any Throwable from the action is caught and returned as a wrapped failure instead of
     * propagating.
     */
    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        Object result;
        try {
            result = ((S2.a_2) this.action).a();
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        return new E2.g_2(result);
    }
}
