/*
 * A function reference to Int.plus used as a shared two-argument adder. invoke reads both
 * arguments as Number, takes their int values and returns the sum, which wraps around on int
 * overflow.
 */
package app.pinning;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PlusOperator extends FunctionReferenceImpl implements Function2 {
    /**
     * Arity 2 and the signature "plus(I)I" describe the referenced function to Kotlin's reflection
     * support.
     */
    public static final PlusOperator PLUS = new PlusOperator(2, int.class, "plus", "plus(I)I", 0);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        return ((Number) obj2).intValue() + intValue;
    }

    public PlusOperator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
