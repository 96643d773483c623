// Adapter: E2.Result is a descriptive name of kotlin.Result, called with the shrunk member name of E2.g_2.
// Java cannot call kotlin.Result's members (their JVM names carry a hyphen), so the member reads
// kotlin.Result.Failure as kotlin.Result does.
package E2;

public final class Result {
    private Result() {
    }

    /** Result.exceptionOrNull-impl(result): the failure's exception, or null for a value. */
    public static Throwable a(Object result) {
        return g_2.a(result);
    }
}
