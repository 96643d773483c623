/*
 * Adapts one of three integer-combining functions to BiFunction, chosen by op: 0 adds through
 * PlusOperator, 1 uses IntMerge, and any other value uses IntAccumulate.
 */
package app.pinning;

import app.ops.IntAccumulate;
import app.ops.IntMerge;

import java.util.function.BiFunction;

public final class IntOpAdapter implements BiFunction {
    public final int op;

    public IntOpAdapter(int op) {
        this.op = op;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (op) {
            case 0:
                return (Integer) PlusOperator.PLUS.invoke(obj, obj2);
            case 1:
                return (Integer) IntMerge.INSTANCE.combine(obj, obj2);
            default:
                return (Integer) IntAccumulate.INSTANCE.combine(obj, obj2);
        }
    }
}
