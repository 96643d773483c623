// Adapter: app.collections.Maps is a descriptive name of kotlin.collections.MapsKt helpers; each member hands on to it (argument order as its callers use it).
package app.collections;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class Maps {
    private Maps() {
    }

    /** mapCapacity(expectedSize). */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
