// Adapter: results.ResultUtils is a descriptive name of kotlin.Result; each member hands on to it.
package results;

public final class ResultUtils {
    private ResultUtils() {
    }

    /**
     * kotlin.Result.exceptionOrNull-impl(result), which Java cannot call by name (the hyphen): reads
     * kotlin.Result.Failure as kotlin.Result does.
     */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
