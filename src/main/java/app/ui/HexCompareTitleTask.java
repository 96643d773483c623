package app.ui;

import android.widget.TextView;

import com.dormeno.app.ui.HexCompareActivity;

import app.binding.ActivityBinding;

/**
 * Writes the count into the title through string 2131624408, with count as its format argument.
 */
public final class HexCompareTitleTask extends K2.i implements S2.p_2 {
    public final HexCompareActivity activity;
    public final int count;

    public HexCompareTitleTask(HexCompareActivity hexCompareActivity, int count, I2.d_2 continuation) {
        super(2, continuation);
        this.activity = hexCompareActivity;
        this.count = count;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        HexCompareTitleTask hexCompareTitleTask = (HexCompareTitleTask) i((I2.d_2) obj2, coroutineScope);
        E2.k_2 unit = E2.k_2.a;
        // The result of m is not used. The caller always receives the unit value.
        hexCompareTitleTask.m(unit);
        return unit;
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new HexCompareTitleTask(this.activity, this.count, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;

        T3.d_2.u0(obj);
        HexCompareActivity owner = this.activity;
        ActivityBinding activityBinding = owner.binding;
        // The binding has to be set before this runs. Otherwise the title is never written.
        if (activityBinding == null) {
            T2.i.h("b");
            throw null;
        }

        String string = owner.getString(2131624408, new Integer(this.count));
        ((TextView) activityBinding.title).setText(string);
        return E2.k_2.a;
    }
}
