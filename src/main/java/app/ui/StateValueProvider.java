package app.ui;

/**
 * Both types give the same result: whether the transfer state has been cancelled, read fresh on
 * each call.
 */
public final class StateValueProvider extends T2.j_2 implements S2.a_2 {
    public final NavigationEvent $state;
    public final int $type;

    public StateValueProvider(NavigationEvent navigationEvent, int i2) {
        super(0);
        this.$type = i2;
        this.$state = navigationEvent;
    }

    @Override
    public final Object a() {
        switch (this.$type) {
            case 0:
                return Boolean.valueOf(this.$state.cancelled.get());
            default:
                return Boolean.valueOf(this.$state.cancelled.get());
        }
    }
}
