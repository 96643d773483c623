package app.ui;

import com.dormeno.app.ui.CompareActivity;

/**
 * Runs a compare of leftPath and rightPath on the activity's session and returns the outcome
 * wrapped in an E2.g_2.
 */
public final class CompareSuspendLambda extends K2.i implements S2.p_2 {
    public final CompareActivity activity;
    public final String leftPath;
    public final String rightPath;

    public CompareSuspendLambda(CompareActivity activity, String leftPath, String rightPath, I2.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.leftPath = leftPath;
        this.rightPath = rightPath;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 scope = (c3.u_2) obj;
        // Builds a fresh copy bound to the given continuation and runs that copy, so one call
        // never reuses another's state.
        return ((CompareSuspendLambda) i((I2.d_2) obj2, scope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new CompareSuspendLambda(this.activity, this.leftPath, this.rightPath, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        CompareActivity activity = this.activity;
        // No suspension point here: runCompare is called directly, and its result is wrapped
        // unchanged.
        Object result = CompareActivity.runCompare(activity, activity.session, this.leftPath, this.rightPath);
        return new E2.g_2(result);
    }
}
