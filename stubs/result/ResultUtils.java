// Adapter: result.ResultUtils is a descriptive name of kotlin.ResultKt (and kotlin.Result); each member hands on to it.
package result;

public final class ResultUtils {
    private ResultUtils() {
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
