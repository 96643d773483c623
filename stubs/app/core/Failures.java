// Adapter: app.core.Failures is a descriptive name of kotlin.ResultKt (and kotlin.Result); each member hands on to it.
package app.core;

public final class Failures {
    private Failures() {
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object of(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
