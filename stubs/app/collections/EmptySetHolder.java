// Adapter: app.collections.EmptySetHolder is a descriptive name of kotlin.collections.EmptySet; each field hands on to its INSTANCE.
package app.collections;

import kotlin.collections.EmptySet;

public final class EmptySetHolder {
    private EmptySetHolder() {
    }

    /** kotlin.collections.EmptySet.INSTANCE. */
    public static final EmptySet INSTANCE = EmptySet.INSTANCE;
}
