// Adapter: result.Results is a descriptive name of kotlin.ResultKt (and kotlin.Result); each member hands on to it.
package result;

public final class Results {
    private Results() {
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object failure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
