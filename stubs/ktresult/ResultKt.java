// Adapter: ktresult.ResultKt is a descriptive name of kotlin.ResultKt; each member hands on to it.
package ktresult;

public final class ResultKt {
    private ResultKt() {
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
