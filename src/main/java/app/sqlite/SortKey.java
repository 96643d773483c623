package app.sqlite;

import app.fs2.XFile;

import java.util.Comparator;

/**
 * The first key of a file listing's order: folders before files. kind tells the listings that
 * use it apart (4 local, 8 SFTP) and does not change the order. Ties are left to the enclosing
 * app.factory.FileComparator, which orders them by name.
 */
public final class SortKey implements Comparator<Object> {
    public final int kind;

    public SortKey(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        boolean firstIsDir = ((XFile) first).isDir;
        boolean secondIsDir = ((XFile) second).isDir;
        if (firstIsDir == secondIsDir) {
            return 0;
        }
        return firstIsDir ? -1 : 1;
    }
}
