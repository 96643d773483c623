// Adapter: collections.EmptyList is a descriptive name of kotlin.collections.EmptyList; its field hands on to the INSTANCE.
package collections;

public final class EmptyList {
    private EmptyList() {
    }

    /** kotlin.collections.EmptyList.INSTANCE. */
    public static final kotlin.collections.EmptyList INSTANCE = kotlin.collections.EmptyList.INSTANCE;
}
