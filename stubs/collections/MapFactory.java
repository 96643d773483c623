// Adapter: collections.MapFactory is a descriptive name of kotlin.collections.MapsKt helpers; each member hands on to it (argument order as its callers use it).
package collections;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class MapFactory {
    private MapFactory() {
    }

    /** mapCapacity(expectedSize). */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
