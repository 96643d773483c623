// Adapter: T3.d_2 is a shrunk class into which R8 merged static helpers of several libraries (and of
// the app). Only its library members are here; each hands on to the real library member.
package T3;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import kotlin.ResultKt;
import kotlin.math.MathKt;

public final class d_2 {
    private d_2() {
    }

    /** androidx.viewbinding.ViewBindings.findChildViewById(view, id). */
    public static <T extends View> T w(View view, int id) {
        return ViewBindings.findChildViewById(view, id);
    }

    /** kotlin.math.MathKt.roundToInt(value). */
    public static int k0(float value) {
        return MathKt.roundToInt(value);
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object t(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** kotlin.ResultKt.throwOnFailure(result). */
    public static void u0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** kotlin.ResultKt.throwOnFailure(result), the same call as u0 under a second shrunk name. */
    public static void V(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
