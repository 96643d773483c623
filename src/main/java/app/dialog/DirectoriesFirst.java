package app.dialog;

import app.fs2.XFile;

import java.util.Comparator;

/* Orders XFiles with directories before files (was SortComparator kind 21; kind 11 is the same order). */
public final class DirectoriesFirst implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
            return a.a_2.k(!((XFile) obj).isDir, !((XFile) obj2).isDir);
    }
}
