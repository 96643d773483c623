/*
 * Supplies one of three values from shared instances told apart by kind: Unit, a reflected Shizuku
 * method, or CharsetDetector's fallback list. Nothing is cached here, so each invoke of kind 1
 * repeats the reflective lookup.
 */
package app.dialog;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import rikka.shizuku.Shizuku;

/**
 * A zero-parameter function selected by [kind]: kind 0 returns [UnitValue], kind 1 returns the
 * private `Shizuku.newProcess` method made accessible, any other kind returns [CharsetDetector.fallbackCharsets].
 */
public final class ShizukuSupplier extends Lambda implements Function0 {

    public final int kind;

    /**
     * All three shared instances have arity 0; only kind differs.
     */
    public static final ShizukuSupplier unitSupplier = new ShizukuSupplier(0, 0);
    public static final ShizukuSupplier newProcessMethodSupplier = new ShizukuSupplier(0, 1);
    public static final ShizukuSupplier listSupplier = new ShizukuSupplier(0, 2);

    public ShizukuSupplier(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            switch (kind) {
                case 0:
                    return Unit.INSTANCE;
                case 1:
                    // The lookup needs this exact parameter list (String[], String[], String); any
                    // mismatch raises NoSuchMethodException.
                    Class[] parameterTypes = {String[].class, String[].class, String.class};
                    Method declaredMethod = Shizuku.class.getDeclaredMethod("newProcess", parameterTypes);
                    // setAccessible lets callers invoke the returned method regardless of its
                    // access modifier.
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                default:
                    ArrayList arrayList = CharsetDetector.supportedCharsets;
                    return CharsetDetector.fallbackCharsets;
            }
        } catch (Throwable th) {
            // Checked reflection exceptions propagate unchanged but undeclared.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
