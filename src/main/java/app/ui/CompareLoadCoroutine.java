package app.ui;

import com.dormeno.app.ui.CompareActivity;

// Coroutine body that runs CompareActivity's comparison of two paths
public final class CompareLoadCoroutine extends K2.i implements S2.p_2 {
    public final CompareActivity activity;
    public final String leftPath;
    public final String rightPath;

    public CompareLoadCoroutine(CompareActivity activity, String leftPath, String rightPath, I2.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.leftPath = leftPath;
        this.rightPath = rightPath;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((CompareLoadCoroutine) i((I2.d_2) obj2, (c3.u_2) obj)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        // The new body keeps the same activity and both paths and is bound to the given
        // continuation.
        return new CompareLoadCoroutine(this.activity, this.leftPath, this.rightPath, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 suspended = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // compareSettings is read when the body runs, not when it is created.
        return new E2.g_2(CompareActivity.loadComparison(this.activity, this.activity.compareSettings, this.leftPath, this.rightPath));
    }
}
