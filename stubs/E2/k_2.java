// Adapter: E2.k_2 is the shrunk name of kotlin.Unit; its field a hands on kotlin.Unit.INSTANCE.
// Only the field: where E2.k_2 stood as a type, the source names kotlin.Unit.
package E2;

public final class k_2 {
    /** kotlin.Unit.INSTANCE. */
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private k_2() {
    }
}
