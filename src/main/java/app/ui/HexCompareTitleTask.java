/*
 * Sets a compare screen's title to a formatted count. It is a suspend lambda whose body never
 * suspends: invoke makes a fresh copy through create, bound to the given continuation, runs its
 * body once and returns Unit. The activity and count are fixed at construction and carried into
 * every copy that create makes.
 */
package app.ui;

import android.widget.TextView;

import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.HexCompareBinding;


public final class HexCompareTitleTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HexCompareActivity activity;
    public final int count;

    public HexCompareTitleTask(HexCompareActivity hexCompareActivity, int count, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = hexCompareActivity;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        HexCompareTitleTask hexCompareTitleTask = (HexCompareTitleTask) create(coroutineScope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        hexCompareTitleTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new HexCompareTitleTask(this.activity, this.count, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        T3.d_2.u0(obj);
        HexCompareActivity owner = this.activity;
        HexCompareBinding activityBinding = owner.binding;
        // binding is null until it has been set. In that case the body goes to T2.i.h and never
        // reaches setText.
        if (activityBinding == null) {
            T2.i.h("b");
            throw null;
        }

        // The count is boxed as the only format argument of the title string resource.
        String string = owner.getString(2131624408, new Integer(this.count));
        ((TextView) activityBinding.title).setText(string);
        return E2.k_2.a;
    }
}
