// Adapter: app.actions.CollectionUtils is a descriptive name of kotlin.collections.MapsKt helpers; each member hands on to it (argument order as its callers use it).
package app.actions;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** getValue(map, key). */
    public static <K, V> V getValue(Map<K, ? extends V> map, K key) {
        return MapsKt.getValue(map, key);
    }

    /** mapCapacity(expectedSize). */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
