// Adapter: runtime.Intrinsics is a descriptive name of kotlin.jvm.internal.Intrinsics; each member hands on to it.
package runtime;

public final class Intrinsics {
    private Intrinsics() {
    }

    /** kotlin.jvm.internal.Intrinsics.areEqual(first, second). */
    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** kotlin.jvm.internal.Intrinsics.areEqual(first, second). */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNull(value). */
    public static void b(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNull(value). */
    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression): the expression text comes first here. */
    public static void d(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression): the expression text comes first here. */
    public static void checkNotNullExpressionValue(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression): the expression text comes first here. */
    public static void checkExpression(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression): the expression text comes first here. */
    public static void checkNotNullExpression(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name): the parameter name comes first here. */
    public static void e(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name): the parameter name comes first here. */
    public static void checkNotNullParameter(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name): the parameter name comes first here. */
    public static void checkParameter(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /** kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name): the parameter name comes first here. */
    public static void checkParameterIsNotNull(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    /** kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName). */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** kotlin.jvm.internal.Intrinsics.compare(first, second). */
    public static int compare(int first, int second) {
        return kotlin.jvm.internal.Intrinsics.compare(first, second);
    }

    /** kotlin.jvm.internal.Intrinsics.compare(first, second). */
    public static int compare(long first, long second) {
        return kotlin.jvm.internal.Intrinsics.compare(first, second);
    }

    /**
     * Intrinsics.sanitizeStackTrace is not public in the library: this drops the stack frames up to and
     * including the last frame of the named class, as the library does, and returns the throwable.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String className) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stack.length; i++) {
            if (className.equals(stack[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(stack, last + 1, stack.length));
        return throwable;
    }
}
