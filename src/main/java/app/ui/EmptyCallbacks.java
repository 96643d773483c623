package app.ui;

/** Callbacks that do nothing, for prompts whose caller wants no fallback action. */
public final class EmptyCallbacks {
    /** A Function0 that does nothing and returns Unit. */
    public static final kotlin.jvm.functions.Function0 NONE = () -> kotlin.Unit.INSTANCE;

    private EmptyCallbacks() {
    }
}
