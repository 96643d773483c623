package app.ui;

/**
 * Ids 0 and 2 return x() of the owner. Id 1 and every other id return its n() when it is an
 * androidx.lifecycle.j_2, and U.a_2.b otherwise.
 */
public final class ViewModelStateLambda extends T2.j_2 implements S2.a_2 {

    public final int $id;
    public final Object lazy;

    public ViewModelStateLambda(E2.c_2 lazy, int i) {
        super(0);
        this.$id = i;
        this.lazy = lazy;
    }

    @Override
    public final Object a() {
        switch (this.$id) {
            case 0:
                // getValue() is called on every run of a(), not once at construction.
                return ((androidx.lifecycle.e0_2) ((E2.c_2) this.lazy).getValue()).x();
            case 1:
                androidx.lifecycle.e0_2 storeOwner = (androidx.lifecycle.e0_2) ((E2.c_2) this.lazy).getValue();
                androidx.lifecycle.j_2 factoryOwner = storeOwner instanceof androidx.lifecycle.j_2 ? (androidx.lifecycle.j_2) storeOwner : null;
                return factoryOwner != null ? factoryOwner.n() : U.a_2.b;
            case 2:
                return ((androidx.lifecycle.e0_2) ((E2.c_2) this.lazy).getValue()).x();
            default:
                androidx.lifecycle.e0_2 storeOwner2 = (androidx.lifecycle.e0_2) ((E2.c_2) this.lazy).getValue();
                androidx.lifecycle.j_2 factoryOwner2 = storeOwner2 instanceof androidx.lifecycle.j_2 ? (androidx.lifecycle.j_2) storeOwner2 : null;
                return factoryOwner2 != null ? factoryOwner2.n() : U.a_2.b;
        }
    }
}
