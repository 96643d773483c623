// Adapter: app.dispatch.MapHelpers is a descriptive name of kotlin.collections.MapsKt helpers; each member hands on to it (argument order as its callers use it).
package app.dispatch;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class MapHelpers {
    private MapHelpers() {
    }

    /** mapCapacity(expectedSize). */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** getValue(map, key). */
    public static <K, V> V requireValue(Map<K, ? extends V> map, K key) {
        return MapsKt.getValue(map, key);
    }

    /** toMutableMap(map): a LinkedHashMap. */
    public static <K, V> LinkedHashMap<K, V> toLinkedMap(Map<? extends K, ? extends V> map) {
        return (LinkedHashMap<K, V>) MapsKt.toMutableMap(map);
    }
}
