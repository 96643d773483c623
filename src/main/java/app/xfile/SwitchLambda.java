/*
 * One Lambda subclass whose behaviour is picked by the variant passed at construction; the two
 * shared constants are its prebuilt instances, and invoke switches on variant at each call.
 */
package app.xfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

/**
 * Two one-argument callbacks sharing a class: [UNIT_CALLBACK] ignores an
 * int, [DECODER] turns a byte array into a String.
 */
public final class SwitchLambda extends Lambda implements Function1 {
    public static final SwitchLambda UNIT_CALLBACK = new SwitchLambda(1, 0);

    public static final SwitchLambda DECODER = new SwitchLambda(1, 1);

    public final int variant;

    public SwitchLambda(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object o) {
        // Variant 0 casts its argument to Number and discards the value, so a non-number fails
        // with ClassCastException; every other variant decodes a byte array as UTF-8.
        switch (variant) {
            case 0:
                {
                    ((Number) o).intValue();
                    return Unit.INSTANCE;
                }
            default:
                {
                    byte[] bytes = (byte[]) o;
                    return new String(bytes, Charsets.UTF_8);
                }
        }
    }
}
