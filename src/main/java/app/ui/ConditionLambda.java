/*
 * Supplies two no-argument callbacks for a TransferFragment. Kind 0 answers whether the fragment
 * is resumed, as a Boolean, and any other kind clears the fragment's pending dialog and returns
 * Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConditionLambda extends Lambda implements Function0 {
    public final int kind;
    public final TransferFragment owner;

    public ConditionLambda(TransferFragment transferFragment, int i) {
        super(0);
        this.kind = i;
        this.owner = transferFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // The flag is boxed because invoke must return an Object.
            case 0:
                boolean z = false;
                if (this.owner.isResumed()) {
                    z = true;
                }
                return Boolean.valueOf(z);
            default:
                this.owner.setPendingDialog(null);
                return Unit.INSTANCE;
        }
    }
}
