/*
 * A BiFunction adapter that forwards both arguments to one of three shared combine lambdas and
 * casts the result to Integer. Kind 0 uses FtpMergeLambda.MERGE, kind 1 uses
 * app.util.MergeLambda.MERGE, and any other kind uses app.util.CombineLambda.MERGE.
 */
package app.ftp;

import java.util.function.BiFunction;

public final class IntCombiner implements BiFunction {
    public final int kind;

    public IntCombiner(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return (Integer) FtpMergeLambda.MERGE.combine(obj, obj2);
            case 1:
                return (Integer) app.util.MergeLambda.MERGE.combine(obj, obj2);
            default:
                return (Integer) app.util.CombineLambda.MERGE.combine(obj, obj2);
        }
    }
}
