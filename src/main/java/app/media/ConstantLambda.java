package app.media;

/**
 * Two-argument function whose arguments must be Numbers. The otherwise unused casts in g still
 * throw ClassCastException for anything else.
 */
public final class ConstantLambda extends l2.i implements k2.p_2 {
    public static final ConstantLambda INSTANCE = new ConstantLambda(2);

    // Ignores both arguments and always returns the same shared value.
    @Override
    public final Object g(Object obj, Object obj2) {
        ((Number) obj).longValue();
        ((Number) obj2).intValue();
        return X1.r_2.X;
    }

    public ConstantLambda(int i) {
        super(i);
    }
}
