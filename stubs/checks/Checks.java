// Adapter: checks.Checks is a descriptive name of kotlin.jvm.internal.Intrinsics; each member hands on to it.
package checks;

public final class Checks {
    private Checks() {
    }

    /** kotlin.jvm.internal.Intrinsics.areEqual(first, second). */
    public static boolean equal(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression): the expression text comes first here. */
    public static void notNullValue(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name): the parameter name comes first here. */
    public static void notNullParam(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /** kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName). */
    public static void uninitialized(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
