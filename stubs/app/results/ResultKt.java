// Adapter: app.results.ResultKt is a descriptive name of kotlin.ResultKt; each member hands on to it.
// (matchesSegment and getCompleted, also called on this name, are not kotlin-stdlib members.)
package app.results;

public final class ResultKt {
    private ResultKt() {
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** kotlin.ResultKt.throwOnFailure(result). */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
