// Adapter: core.Result is a descriptive name of kotlin.Result. Java cannot call kotlin.Result's members (their
// JVM names carry a hyphen), so the members the code calls read kotlin.Result.Failure as kotlin.Result does.
package core;

public final class Result {
    private Result() {
    }

    /** Result.exceptionOrNull-impl(result): the failure's exception, or null for a value. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
