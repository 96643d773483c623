/*
 * Mode has no effect: every mode casts the argument to a String and returns true only when seen
 * lacks it. With seen holding "a", the input "b" yields true and "a" yields false.
 */
package app.ui;

import java.util.LinkedHashSet;

/** Predicate that accepts only strings not present in the given `LinkedHashSet`. */
public final class NotInSetPredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final LinkedHashSet seen;

    public NotInSetPredicate(LinkedHashSet seen, int mode) {
        super(1);
        this.mode = mode;
        this.seen = seen;
    }

    @Override
    public final Object invoke(Object objTarget) {
        switch (this.mode) {
            case 0: {
                String it = (String) objTarget;
                T2.i.e("it", it);
                return !seen.contains(it);
            }
        }
        String it = (String) objTarget;
        T2.i.e("it", it);
        return !seen.contains(it);
    }
}
