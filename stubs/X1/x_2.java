// Adapter: X1.x_2 is the shrunk name of kotlin.collections.MapsKt; each member hands on to it.
package X1;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class x_2 {
    private x_2() {
    }

    /** mapCapacity(expectedSize). */
    public static int p0(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** toMap(map). */
    public static <K, V> Map<K, V> t0(Map<? extends K, ? extends V> map) {
        return MapsKt.toMap(map);
    }
}
