/*
 * Coroutine body for the hex compare screen that writes a formatted label, containing the stored
 * integer, into the top text view of the screen's binding. create copies the activity and the
 * number into a fresh instance for each continuation. invoke builds that instance and runs
 * invokeSuspend at once with Unit. The body has no suspension point, so it finishes in a single
 * step.
 */
package app.media;

import android.widget.TextView;

import com.dormeno.app.ui.HexCompareActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import errors.ErrorLogger;
import app.runtime.Intrinsics;
import app.ui.binding.DetailScreenBinding;

public final class HexLabelUpdate extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HexCompareActivity activity;
    public final int labelArg;

    public HexLabelUpdate(HexCompareActivity hexCompareActivity, int i, Continuation continuation) {
        super(2, continuation);
        this.activity = hexCompareActivity;
        this.labelArg = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HexLabelUpdate(this.activity, this.labelArg, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value returned by invokeSuspend is discarded, and invoke always returns Unit.
        HexLabelUpdate hexLabelUpdate = (HexLabelUpdate) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        hexLabelUpdate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(result);
        HexCompareActivity hexCompareActivity = this.activity;
        DetailScreenBinding binding = hexCompareActivity.binding;
        // The binding is read from the activity when the body runs; if it is still null, the
        // branch ends in a throw and no view is written.
        if (binding == null) {
            Intrinsics.h("b");
            throw null;
        }
        // The integer is boxed and passed as the single format argument of the string resource.
        String string = hexCompareActivity.getString(2131624319, new Integer(this.labelArg));
        ((TextView) binding.imageTop).setText(string);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
