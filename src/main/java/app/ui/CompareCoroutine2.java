package app.ui;

import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;

/**
 * Coroutine body that computes the diff of list against the activity's compareDir.
 */
public final class CompareCoroutine2 extends K2.i implements S2.p_2 {
    public final CompareActivity activity;
    public final ArrayList list;

    public CompareCoroutine2(I2.d_2 continuation, CompareActivity compareActivity, ArrayList arrayList) {
        super(2, continuation);
        this.activity = compareActivity;
        this.list = arrayList;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 scope = (c3.u_2) obj;
        return ((CompareCoroutine2) i((I2.d_2) obj2, scope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        // Each continuation gets a fresh instance that carries the same activity and list.
        return new CompareCoroutine2(continuation, this.activity, this.list);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        CompareActivity compareActivity = this.activity;
        // There is no suspension point, so computeDiff's result is returned directly.
        return CompareActivity.computeDiff(compareActivity, this.list, compareActivity.compareDir);
    }
}
