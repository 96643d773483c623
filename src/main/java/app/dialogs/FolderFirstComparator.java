/*
 * Orders XFile values in two tiers: the isDir flag decides first, and only then does the
 * comparator for that group break the tie. Neither injected comparator ever sees a mixed directory
 * and file pair.
 */
package app.dialogs;

import app.fs2.XFile;
import java.util.Comparator;
import l2.Intrinsics;

/** Sorts folders before files; folders by the folder comparator, files by the file comparator. */
public final class FolderFirstComparator implements java.util.Comparator {
    public final Comparator folderComparator;
    public final Comparator fileComparator;

    public FolderFirstComparator(Comparator folderComparator, Comparator fileComparator) {
        this.folderComparator = folderComparator;
        this.fileComparator = fileComparator;
    }

    @Override
    public final int compare(Object o, Object o2) {
        // The casts are unchecked, so a non-XFile argument throws ClassCastException.
        XFile file = (XFile) o;
        XFile file2 = (XFile) o2;
        Intrinsics.e("$folderCmp", this.folderComparator);
        boolean isDir = file.isDir;
        if (isDir != file2.isDir) {
            // Example: a directory compared with a file gives -1, so the directory comes first; a
            // file compared with a directory gives 1.
            return isDir ? -1 : 1;
        }
        if (isDir) {
            return this.folderComparator.compare(file, file2);
        }
        return this.fileComparator.compare(file, file2);
    }
}
