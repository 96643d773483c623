/*
 * Zero-argument callbacks, shared as two static instances, that each produce one value on invoke.
 * UNIT returns W1.i.a, and NEW_PROCESS_METHOD looks up Shizuku's three-argument newProcess method
 * and returns it made accessible.
 */
package app.dialogs;

import java.lang.reflect.AccessibleObject;

import rikka.shizuku.Shizuku;

public final class ShizukuReflection extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ShizukuReflection UNIT = new ShizukuReflection(0, 0);
    public static final ShizukuReflection NEW_PROCESS_METHOD = new ShizukuReflection(0, 1);
    public final int kind;

    public ShizukuReflection(int i, int i2) {
        // The first argument is passed to the Lambda superclass as its arity; both shared
        // instances pass 0.
        super(i);
        this.kind = i2;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    return W1.i.a;
                default:
                    // Shizuku.newProcess is not public, so it is opened up via reflection
                    AccessibleObject declaredMethod = Shizuku.class.getDeclaredMethod("newProcess", String[].class, String[].class, String.class);
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
            }
        } catch (Throwable th) {
            // Checked reflection exceptions, such as NoSuchMethodException, propagate unchanged
            // instead of being wrapped.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type exists only so callers can write "throw rethrow(...)".
        throw (T) thrown;
    }
}
