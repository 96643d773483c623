// Adapter: l3.ResultKt is a descriptive name of kotlin.ResultKt, called with the shrunk member names of
// l3.d_2 as well; each member hands on to it.
package l3;

public final class ResultKt {
    private ResultKt() {
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object E(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
