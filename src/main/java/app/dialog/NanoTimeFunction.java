/*
 * Wraps System.nanoTime as a Kotlin Function0 function reference, with one shared instance in
 * NANO_TIME.
 */
package app.dialog;

/** Function reference to System.nanoTime(). */
public final class NanoTimeFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final NanoTimeFunction NANO_TIME = new NanoTimeFunction(0, System.class, "nanoTime", "nanoTime()J", 0);

    @Override
    public Object invoke() {
        // The long result comes back boxed as a Long.
        return System.nanoTime();
    }
    public NanoTimeFunction(int i, Class<?> cls, String name, String signature,int flag) {
        super(i, cls, name, signature, flag);
    }
}
