/*
 * Kotlin function reference whose invoke returns System.nanoTime() boxed as a Long.
 */
package app.dialog;

/* Function reference to System.nanoTime, used as a clock. */
public final class NanoTimeRef extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final NanoTimeRef INSTANCE = new NanoTimeRef(0, System.class, "nanoTime", "nanoTime()J", 0);

    public NanoTimeRef(int arity, Class owner, String name, String signature, int flags) { super(arity, owner, name, signature, flags); }

    /**
     * A nanoTime value is only meaningful as a difference between two calls, not as a wall-clock
     * time.
     */
    @Override
    public final Object invoke() { return Long.valueOf(System.nanoTime()); }
}
