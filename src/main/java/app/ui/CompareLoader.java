package app.ui;

import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;

/**
 * Coroutine body that builds the comparison of the list against the activity's base file.
 */
public final class CompareLoader extends K2.i implements S2.p_2 {

    public final CompareActivity activity;

    public final ArrayList list;

    public CompareLoader(I2.d_2 continuation, CompareActivity compareActivity, ArrayList arrayList) {
        super(2, continuation);
        this.activity = compareActivity;
        this.list = arrayList;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((CompareLoader) i((I2.d_2) obj2, (c3.u_2) obj)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        // Each call makes a new instance holding the same activity and list.
        return new CompareLoader(continuation, this.activity, this.list);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        CompareActivity compareActivity = this.activity;
        // baseFile is read when the body runs, not when the loader is created.
        return CompareActivity.buildComparison(compareActivity, this.list, compareActivity.baseFile);
    }
}
