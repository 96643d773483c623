/*
 * Sorts files so that every directory comes before every file, then orders directories among
 * themselves with primary and files with secondary.
 */
package app.dialog;

import java.util.Comparator;

import app.fs2.XFile;

/** A [Comparator] that orders directories first, then delegates to the directory or file comparator. */
public final class CompositeComparator implements Comparator {

    public final Comparator primary;
    public final Comparator secondary;

    public CompositeComparator(Comparator primary, Comparator secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        XFile a = (XFile) obj;
        XFile b = (XFile) obj2;

        boolean isDirA = a.isDir;
        // For a mixed pair the directory wins without asking either delegate, e.g. (dir, file)
        // gives -1 and (file, dir) gives 1.
        if (isDirA != b.isDir) {
            return isDirA ? -1 : 1;
        }

        if (isDirA) {
            return this.primary.compare(a, b);
        }
        return this.secondary.compare(a, b);
    }
}
