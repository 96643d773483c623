// Adapter: app.lang.NullChecks is a descriptive name of kotlin.jvm.internal.Intrinsics; each member hands on to it.
package app.lang;

public final class NullChecks {
    private NullChecks() {
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression): the expression text comes first here. */
    public static void checkNotNullExpressionValue(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
