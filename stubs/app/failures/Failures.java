// Adapter: app.failures.Failures is a descriptive name of kotlin.ResultKt; each member hands on to it.
package app.failures;

public final class Failures {
    private Failures() {
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object wrap(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
