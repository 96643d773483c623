// Adapter: app.actions.EmptyArgs is a descriptive name of kotlin.collections.EmptyList; each field hands on to its INSTANCE.
package app.actions;

import kotlin.collections.EmptyList;

public final class EmptyArgs {
    private EmptyArgs() {
    }

    /** kotlin.collections.EmptyList.INSTANCE. */
    public static final EmptyList INSTANCE = EmptyList.INSTANCE;
}
