// Adapter: results.ResultKt is a descriptive name of kotlin.ResultKt and kotlin.math.MathKt; each member hands on to it.
package results;

public final class ResultKt {
    private ResultKt() {
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** kotlin.math.MathKt.roundToInt(value). */
    public static int roundToInt(float value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
