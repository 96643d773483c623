package app.archive;

import app.fs2.XFile;

import java.util.Comparator;

/**
 * Orders XFile values by their isDir flag alone, passing the second argument's flag first.
 */
public final class SizeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return a.a_2.k(((XFile) obj2).isDir, ((XFile) obj).isDir);
    }
}
