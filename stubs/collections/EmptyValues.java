// Adapter: collections.EmptyValues is a descriptive name of kotlin.collections.EmptyList; each field hands on to its INSTANCE.
package collections;

import kotlin.collections.EmptyList;

public final class EmptyValues {
    private EmptyValues() {
    }

    /** kotlin.collections.EmptyList.INSTANCE. */
    public static final EmptyList LIST = EmptyList.INSTANCE;
}
