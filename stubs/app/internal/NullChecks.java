// Adapter: app.internal.NullChecks is a descriptive name of kotlin.jvm.internal.Intrinsics; each member hands on to it.
package app.internal;

public final class NullChecks {
    private NullChecks() {
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression): the expression text comes first here. */
    public static void checkNotNullExpressionValue(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name): the parameter name comes first here. */
    public static void checkNotNullParameter(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
