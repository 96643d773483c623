// Adapter: W1.i is the shrunk name of kotlin.Unit; its field a hands on kotlin.Unit.INSTANCE.
// Only the field: where W1.i stood as a type, the source names kotlin.Unit.
package W1;

public final class i {
    /** kotlin.Unit.INSTANCE. */
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private i() {
    }
}
