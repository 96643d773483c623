// Adapter: collect.IterableText is a descriptive name of kotlin.collections.CollectionsKt helpers; each member hands on to it (argument order as its callers use it).
package collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class IterableText {
    private IterableText() {
    }

    /** joinToString$default(iterable, separator, prefix, postfix, transform, mask): bit 0 = separator, 1 = prefix, 2 = postfix, 5 = transform left at their defaults. */
    public static <T> String joinToString(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }
}
