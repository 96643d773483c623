package app.media;

import android.widget.TextView;

import com.dormeno.app.ui.HexCompareActivity;

import app.coroutines.Continuation;
import app.coroutines.impl.SuspendingBlock;
import app.coroutines.scope.CoroutineScope;
import app.coroutines.state.CoroutineSingletons;
import app.functions.SuspendFunction2;
import app.lang.Unit;
import app.results.ErrorLogger;
import app.runtime.Intrinsics;
import app.ui.binding.DetailScreenBinding;

/**
 * Sets the top label to a formatted string that includes labelArg.
 */
public final class HexLabelUpdate extends SuspendingBlock implements SuspendFunction2 {

    public final HexCompareActivity activity;
    public final int labelArg;

    public HexLabelUpdate(HexCompareActivity hexCompareActivity, int i, Continuation continuation) {
        super(continuation);
        this.activity = hexCompareActivity;
        this.labelArg = i;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new HexLabelUpdate(this.activity, this.labelArg, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HexLabelUpdate hexLabelUpdate = (HexLabelUpdate) create((Continuation) obj2, (CoroutineScope) obj);
        Unit unit = Unit.INSTANCE;
        // Runs the body immediately and always returns Unit.
        hexLabelUpdate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resumed failure is rethrown before the view is touched.
        ErrorLogger.throwOnFailure(result);
        HexCompareActivity hexCompareActivity = this.activity;
        DetailScreenBinding binding = hexCompareActivity.binding;
        // The binding must be set before this runs. Otherwise Intrinsics.h fails.
        if (binding == null) {
            Intrinsics.h("b");
            throw null;
        }
        String string = hexCompareActivity.getString(2131624319, new Integer(this.labelArg));
        ((TextView) binding.imageTop).setText(string);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
