// Adapter: T3.d_2 is a shrunk class into which R8 merged static helpers of several libraries (and of
// the app). Only its library members are here; each hands on to the real library member.
package T3;

import kotlin.ResultKt;
import kotlin.math.MathKt;

public final class d_2 {
    private d_2() {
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
}
