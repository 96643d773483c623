package app.anim;

/* Runs a Kotlin Function0 as a Runnable, e.g. as the body of a new Thread. */
public final class FunctionRunnable implements Runnable {
    public final Object target;

    /**
     * Task 1 calls the action's a(). The cast throws a ClassCastException unless the action is
     * also a kotlin.jvm.internal.Lambda.
     */
    public FunctionRunnable(kotlin.jvm.functions.Function0 action) {
        this.target = (kotlin.jvm.internal.Lambda) action;
    }

    @Override
    public final void run() {
                ((kotlin.jvm.functions.Function0) this.target).invoke();
                return;
    }
}
