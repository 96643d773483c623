// Adapter: app.dispatch.SetHelpers is a descriptive name of kotlin.collections.SetsKt helpers; each member hands on to it (argument order as its callers use it).
package app.dispatch;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class SetHelpers {
    private SetHelpers() {
    }

    /** minus(set, elements). */
    public static <T> Set<T> minus(Set<? extends T> set, Iterable<? extends T> elements) {
        return SetsKt.minus(set, elements);
    }
}
