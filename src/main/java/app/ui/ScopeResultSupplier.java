package app.ui;

public final class ScopeResultSupplier extends T2.j_2 implements S2.a_2 {
    public final int kind;
    public final c3.u_2 scope;

    public ScopeResultSupplier(c3.u_2 scope, int kind) {
        super(0);
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object a() {
        // Both kinds do the same thing, so `kind` does not affect the result.
        switch (this.kind) {
            case 0:
                return c3.x_2.m(this.scope.m());
            default:
                return c3.x_2.m(this.scope.m());
        }
    }
}
