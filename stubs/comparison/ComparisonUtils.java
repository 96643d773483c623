// Adapter: comparison.ComparisonUtils is a descriptive alias of kotlin.comparisons.ComparisonsKt; each member hands on to it.
package comparison;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public final class ComparisonUtils {
    private ComparisonUtils() {
    }

    /** kotlin.comparisons.ComparisonsKt.compareBy(selectors...). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Comparator compareBy(Function1... selectors) {
        return kotlin.comparisons.ComparisonsKt.compareBy((Function1[]) selectors);
    }
}
