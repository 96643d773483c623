/*
 * Supplies, on each call, the value c3.x_2.m returns for the stored scope's coroutine context;
 * both kind branches run the same call, so kind does not change the result.
 */
package app.ui;

public final class ScopeResultSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlinx.coroutines.CoroutineScope scope;

    public ScopeResultSupplier(kotlinx.coroutines.CoroutineScope scope, int kind) {
        super(0);
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return c3.x_2.m(this.scope.getCoroutineContext());
            default:
                return c3.x_2.m(this.scope.getCoroutineContext());
        }
    }
}
