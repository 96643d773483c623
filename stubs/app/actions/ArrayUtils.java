// Adapter: app.actions.ArrayUtils is a descriptive name of kotlin.collections helpers (ArraysKt, CollectionsKt); each member hands on to them.
package app.actions;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** ArraysKt.asList(array). */
    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }

    /** CollectionsKt.mutableListOf(elements...). */
    public static <T> List<T> mutableListOf(T[] elements) {
        return CollectionsKt.mutableListOf(elements);
    }

    /** CollectionsKt.throwIndexOverflow(). */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
