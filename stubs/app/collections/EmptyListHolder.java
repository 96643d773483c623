// Adapter: app.collections.EmptyListHolder is a descriptive name of kotlin.collections.EmptyList; each field hands on to its INSTANCE.
package app.collections;

import kotlin.collections.EmptyList;

public final class EmptyListHolder {
    private EmptyListHolder() {
    }

    /** kotlin.collections.EmptyList.INSTANCE. */
    public static final EmptyList INSTANCE = EmptyList.INSTANCE;
}
