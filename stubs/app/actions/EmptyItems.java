// Adapter: app.actions.EmptyItems is a descriptive name of kotlin.collections.EmptyList; each field hands on to its INSTANCE.
package app.actions;

import kotlin.collections.EmptyList;

public final class EmptyItems {
    private EmptyItems() {
    }

    /** kotlin.collections.EmptyList.INSTANCE. */
    public static final EmptyList INSTANCE = EmptyList.INSTANCE;

    /** kotlin.collections.EmptyList.INSTANCE. */
    public static final EmptyList LIST = EmptyList.INSTANCE;
}
