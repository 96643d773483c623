// Adapter: F2.A_2 is the shrunk name of kotlin.collections.MapsKt; each member hands on to it.
package F2;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class A_2 {
    private A_2() {
    }

    /** getValue(map, key). */
    public static <K, V> V q0(Map<K, ? extends V> map, K key) {
        return MapsKt.getValue(map, key);
    }

    /** mapCapacity(expectedSize). */
    public static int r0(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** mapOf(pairs...). */
    @SafeVarargs
    public static <K, V> Map<K, V> t0(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    /** toMutableMap(map): a LinkedHashMap. */
    public static <K, V> LinkedHashMap<K, V> y0(Map<? extends K, ? extends V> map) {
        return (LinkedHashMap<K, V>) MapsKt.toMutableMap(map);
    }
}
