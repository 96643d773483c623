// Adapter: l2.Intrinsics is the shrunk name of kotlin.jvm.internal.Intrinsics; each member hands on to it.
// Its members are those of app.runtime.Intrinsics, the one adapter of Intrinsics.
package l2;

public final class Intrinsics extends app.runtime.Intrinsics {
    private Intrinsics() {
    }
}
