/*
 * Compares the isDir flags with the two arguments swapped, reversing the order compareValues would
 * give.
 */
package archive;

import comparing.ComparisonUtils;
import app.fs2.XFile;
import java.util.Comparator;

// Orders directories before files.
public final class DescendingComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonUtils.compareValues(((XFile) obj2).isDir, ((XFile) obj).isDir);
    }
}
