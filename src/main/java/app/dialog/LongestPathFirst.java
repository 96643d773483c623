package app.dialog;

import java.util.Comparator;

/* Orders storage grants so that longer (more specific) paths come first (was SortComparator kind 1). */
public final class LongestPathFirst implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
            // The second argument comes first, so longer paths sort before shorter ones.
            int secondLength = ((Grant) obj2).path.length();
            int firstLength = ((Grant) obj).path.length();
            return secondLength == firstLength ? 0 : secondLength < firstLength ? -1 : 1;
    }
}
