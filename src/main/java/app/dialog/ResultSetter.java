/*
 * Kotlin function that stores, in the shared ObjectRef holder, a new g_2 built from the X field of
 * its argument, then returns Unit.
 */
package app.dialog;

import E2.g_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultSetter extends Lambda implements Function1 {
    public final int variant;
    public final kotlin.jvm.internal.Ref.ObjectRef holder;

    public ResultSetter(kotlin.jvm.internal.Ref.ObjectRef callback, int i) {
        super(1);
        this.variant = i;
        this.holder = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // A fresh g_2 is made instead of keeping the argument, and any earlier value in
                // holder is replaced. An argument that is not a g_2 throws ClassCastException.
                this.holder.element = new g_2(((g_2) obj).X);
                return Unit.INSTANCE;
            default:
                this.holder.element = new g_2(((g_2) obj).X);
                return Unit.INSTANCE;
        }
    }
}
