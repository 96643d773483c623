package app.factory;

import app.fs2.XFile;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders by [delegate] and breaks ties by the lower-cased file name (Locale.ROOT, so the order
 * is the same on every device). delegate is a Comparator, or a one-argument function giving each
 * item a Comparable key (null keys first). kind tells the call sites apart and does not change
 * the order.
 */
public final class FileComparator implements Comparator<Object> {
    public final int kind;
    public final Object delegate;

    public FileComparator(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final int compare(Object first, Object second) {
        int result;
        if (delegate instanceof Comparator) {
            result = ((Comparator<Object>) delegate).compare(first, second);
        } else if (delegate instanceof kotlin.jvm.functions.Function1) {
            Comparable firstKey = (Comparable) ((kotlin.jvm.functions.Function1) delegate).invoke(first);
            Comparable secondKey = (Comparable) ((kotlin.jvm.functions.Function1) delegate).invoke(second);
            result = firstKey == secondKey ? 0 : firstKey == null ? -1 : secondKey == null ? 1 : firstKey.compareTo(secondKey);
        } else {
            result = 0;
        }
        if (result == 0 && first instanceof XFile && second instanceof XFile) {
            result = ((XFile) first).getName().toLowerCase(Locale.ROOT)
                    .compareTo(((XFile) second).getName().toLowerCase(Locale.ROOT));
        }
        return result;
    }
}
