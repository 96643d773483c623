/*
 * Implements four one-argument functions in a single class. Each shared constant is built with
 * arity 1 and a different kind, and invoke switches on that kind to pick the behaviour, casting
 * the argument to the type that branch expects.
 */
package app.archive;

import java.nio.charset.Charset;

/**
 * Small one-argument functions used by the archive code, selected by {@link #kind}: a
 * throwable's cause, a path node's resolved value, a charset's name, and the identity on strings.
 */

public final class MappingLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final MappingLambda CAUSE_SELECTOR = new MappingLambda(1, 0);
    public static final MappingLambda VALUE_SELECTOR = new MappingLambda(1, 1);
    public static final MappingLambda CHARSET_NAME_SELECTOR = new MappingLambda(1, 2);
    public static final MappingLambda IDENTITY_SELECTOR = new MappingLambda(1, 3);

    public MappingLambda(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    public final int kind;

    @Override
    public Object invoke(Object p0) {
        switch (kind) {
            case 0:
                final Throwable it = (Throwable) p0;
                T2.i.e("it", it);
                final Throwable cause = it.getCause();
                // A throwable that names itself as its cause yields null, so a loop walking the
                // cause chain stops instead of spinning.
                return cause == it ? null : cause;
            case 1:
                final PathNode it2 = (PathNode) p0;
                T2.i.e("it", it2);
                return it2.resolved;
            case 2:
                final Charset it3 = (Charset) p0;
                T2.i.e("it", it3);
                final String name = it3.name();
                T2.i.d("name(...)", name);
                return name;
            // Reached for kind 3 and for any other kind value; the argument is returned unchanged
            // after the cast to String.
            default:
                final String it4 = (String) p0;
                T2.i.e("it", it4);
                return it4;
        }
    }
}
