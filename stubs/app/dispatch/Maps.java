// Adapter: app.dispatch.Maps is a descriptive name of kotlin.collections.MapsKt helpers; each member hands on to it (argument order as its callers use it).
package app.dispatch;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class Maps {
    private Maps() {
    }

    /** mapCapacity(expectedSize). */
    public static int capacityFor(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** toMutableMap(map): a LinkedHashMap. */
    public static <K, V> LinkedHashMap<K, V> toMutableMap(Map<? extends K, ? extends V> map) {
        return (LinkedHashMap<K, V>) MapsKt.toMutableMap(map);
    }
}
