package app.fs2;

import java.util.Comparator;

/* Orders pairs keyed by a file by the number of '/' in the path, deepest first. */
public final class DepthComparator implements Comparator {

    @Override
    public int compare(Object o, Object o1) {
        // Elements must hold a XFile in X, else the cast throws ClassCastException; o1 is
        // measured first.
        CharSequence charSequence = ((XFile) ((kotlin.Pair) o1).getFirst()).path;
        int count = 0;
        // Depth is a raw '/' count, so "/a/b/" scores 3 and "/a/b" scores 2.
        for (int i = 0; i < charSequence.length(); i++) {
            if (charSequence.charAt(i) == '/') {
                count++;
            }
        }
        Integer valueOf = count;
        CharSequence charSequence2 = ((XFile) ((kotlin.Pair) o).getFirst()).path;
        int count2 = 0;
        for (int i2 = 0; i2 < charSequence2.length(); i2++) {
            if (charSequence2.charAt(i2) == '/') {
                count2++;
            }
        }
        return a.a_2.k(valueOf, Integer.valueOf(count2));
    }
}
