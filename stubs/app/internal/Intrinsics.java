// Adapter: app.internal.Intrinsics is a descriptive name of kotlin.jvm.internal.Intrinsics; each member hands on to it.
// Its members are those of app.runtime.Intrinsics, the one adapter of Intrinsics.
package app.internal;

public final class Intrinsics extends app.runtime.Intrinsics {
    private Intrinsics() {
    }
}
