package app.media;

public final class StoreProviderLambda extends l2.i implements k2.a_2 {
    public final int kind;
    public final J3.c_2 owner;

    public StoreProviderLambda(J3.c_2 owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The owner is fetched from lazyOwner on every call. Kind 0 returns its l(). Otherwise an
     * owner that is also an androidx.lifecycle.i supplies a(), and any other owner gets U.a_2.b.
     */
    @Override
    public final Object a() {
        int kind = this.kind;
        J3.c_2 lazyOwner = this.owner;
        switch (kind) {
            case 0:
                return ((androidx.lifecycle.Z_2) lazyOwner.a()).l();
            default:
                androidx.lifecycle.Z_2 storeOwner = (androidx.lifecycle.Z_2) lazyOwner.a();
                androidx.lifecycle.i factoryOwner = null;
                if (storeOwner instanceof androidx.lifecycle.i) {
                    factoryOwner = (androidx.lifecycle.i) storeOwner;
                }
                if (factoryOwner != null) {
                    return factoryOwner.a();
                }
                return U.a_2.b;
        }
    }
}
