/*
 * Groups the entries to copy, the entries to delete and the unreadable paths of one copy run, and
 * splits the copies by their fromCache flag.
 */
package app.ui;

import app.util.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class CopyPlan {
    public final ArrayList checkedCopies;
    public final ArrayList<KeyedEntry> copies;
    public final ArrayList<KeyedEntry> deletes;
    public final ArrayList<String> unreadable;

    public CopyPlan(ArrayList<KeyedEntry> copies, ArrayList<KeyedEntry> deletes, ArrayList<String> unreadable) {
        Intrinsics.checkNotNullParameter("copies", copies);
        Intrinsics.checkNotNullParameter("deletes", deletes);
        Intrinsics.checkNotNullParameter("unreadable", unreadable);
        this.copies = copies;
        this.deletes = deletes;
        this.unreadable = unreadable;
        ArrayList<KeyedEntry> arrayList = new ArrayList<>();
        for (Object obj : copies) {
            if (((KeyedEntry) obj).fromCache) {
                arrayList.add((KeyedEntry) obj);
            }
        }
        // Built once here, so entries added to copies later do not appear in it.
        this.checkedCopies = arrayList;
    }

    /**
     * true returns the copies list itself, not a new list; false returns a new list of the entries
     * whose fromCache is unset. For copies [a cached, b uncached], true gives [a, b] and false
     * gives [b], while checkedCopies holds [a].
     */
    public final List<KeyedEntry> filterCopies(boolean mediaOnly) {
        List<KeyedEntry> list = this.copies;
        if (mediaOnly) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (!((KeyedEntry) obj).fromCache) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }
}
