// Adapter: core.VoidResult is a descriptive name of kotlin.Unit; its field hands on kotlin.Unit.INSTANCE.
package core;

public final class VoidResult {
    /** kotlin.Unit.INSTANCE. */
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private VoidResult() {
    }
}
