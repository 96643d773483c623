// Adapter: androidx.lifecycle.O_2 is a shrunk class into which R8 merged the static helpers
// LifecycleOwnerKt.getLifecycleScope and ViewModelKt.getViewModelScope; each member hands on to the real one.
package androidx.lifecycle;

public final class O_2 {
    private O_2() {
    }

    /** LifecycleOwnerKt.getLifecycleScope(owner). */
    public static LifecycleCoroutineScope e(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
