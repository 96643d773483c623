package app.media;

/**
 * Two-argument function whose arguments must be Numbers. The otherwise unused casts in g still
 * throw ClassCastException for anything else.
 */
public final class ConstantLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final ConstantLambda INSTANCE = new ConstantLambda(2);

    // Ignores both arguments and always returns the same shared value.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj).longValue();
        ((Number) obj2).intValue();
        return kotlin.collections.EmptyList.INSTANCE;
    }

    public ConstantLambda(int i) {
        super(i);
    }
}
