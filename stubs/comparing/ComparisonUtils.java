// Adapter: comparing.ComparisonUtils is a descriptive alias of kotlin.comparisons.ComparisonsKt; each member hands on to it.
package comparing;

public final class ComparisonUtils {
    private ComparisonUtils() {
    }

    /** kotlin.comparisons.ComparisonsKt.compareValues(a, b). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compareValues(Comparable a, Comparable b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }
}
