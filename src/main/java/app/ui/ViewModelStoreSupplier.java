package app.ui;

/**
 * Both kinds are identical. Reading the value forces the lazy owner. Its m() is returned when the
 * owner implements j_2 and m() is non-null; otherwise the fragment's own m() is returned.
 */
public final class ViewModelStoreSupplier extends T2.j_2 implements S2.a_2 {
    public final BrowserFragment fallback;
    public final int kind;
    public final Object lazyStore;

    public ViewModelStoreSupplier(BrowserFragment browserFragment, E2.c_2 lazy, int kind) {
        super(0);
        this.kind = kind;
        this.fallback = browserFragment;
        this.lazyStore = lazy;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                androidx.lifecycle.e0_2 owner = (androidx.lifecycle.e0_2) ((E2.c_2) this.lazyStore).getValue();
                androidx.lifecycle.j_2 factoryOwner = owner instanceof androidx.lifecycle.j_2 ? (androidx.lifecycle.j_2) owner : null;
                androidx.lifecycle.b0_2 factory = factoryOwner != null ? factoryOwner.m() : null;
                return factory == null ? this.fallback.m() : factory;
            default:
                androidx.lifecycle.e0_2 owner2 = (androidx.lifecycle.e0_2) ((E2.c_2) this.lazyStore).getValue();
                androidx.lifecycle.j_2 factoryOwner2 = owner2 instanceof androidx.lifecycle.j_2 ? (androidx.lifecycle.j_2) owner2 : null;
                androidx.lifecycle.b0_2 factory2 = factoryOwner2 != null ? factoryOwner2.m() : null;
                return factory2 == null ? this.fallback.m() : factory2;
        }
    }
}
