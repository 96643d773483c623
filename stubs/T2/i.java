// Adapter: T2.i is the shrunk name of kotlin.jvm.internal.Intrinsics; each member hands on to it.
// Its members are those of app.runtime.Intrinsics, the one adapter of Intrinsics.
package T2;

public final class i extends app.runtime.Intrinsics {
    private i() {
    }
}
