package base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The unlock callback MainActivity.onResume hands to SecurityDialogs.authenticateBiometric while
 * the app is locked. It captures nothing (a singleton), so it cannot resume the activity's work:
 * unlocking only dismisses the lock, and the next onResume does the rest.
 */
public final class PaneCoroutineTarget extends Lambda implements Function0 {
    public static final PaneCoroutineTarget INSTANCE = new PaneCoroutineTarget();

    public PaneCoroutineTarget() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
