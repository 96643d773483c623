// Adapter: W1.e_2 is the shrunk name of kotlin.Result. Java cannot call kotlin.Result's members (their
// JVM names carry a hyphen: box-impl, exceptionOrNull-impl ...), so this keeps the shrunk name: the boxed
// value in X, and the static members the code calls, which read kotlin.Result.Failure as kotlin.Result does.
package W1;

import kotlin.Result;

public final class e_2 {
    /** The unboxed result: a value, or a kotlin.Result.Failure. */
    public final Object X;

    /** Result.box-impl(value). */
    public e_2(Object value) {
        this.X = value;
    }

    /** Result.exceptionOrNull-impl(result): the failure's exception, or null for a value. */
    public static Throwable a(Object result) {
        if (result instanceof Result.Failure) {
            return ((Result.Failure) result).exception;
        }
        return null;
    }

    /** Result.isFailure-impl(result). */
    public static boolean b(Object result) {
        return result instanceof Result.Failure;
    }

    @Override
    public String toString() {
        return X instanceof Result.Failure ? X.toString() : "Success(" + X + ")";
    }
}
