/*
 * Supplier that reads the TransferTask's cancelled flag afresh on every call, so a caller polling
 * it sees a cancellation as soon as it is set. Both type values return the same flag.
 */
package app.ui;

public final class StateValueProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final TransferTask $state;
    public final int $type;

    public StateValueProvider(TransferTask navigationEvent, int i2) {
        super(0);
        this.$type = i2;
        this.$state = navigationEvent;
    }

    @Override
    public final Object invoke() {
        switch (this.$type) {
            case 0:
                return Boolean.valueOf(this.$state.cancelled.get());
            default:
                return Boolean.valueOf(this.$state.cancelled.get());
        }
    }
}
