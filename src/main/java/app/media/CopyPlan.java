/*
 * Holds a copy job's lists of files to copy, files to delete and unreadable files, and derives
 * from the copy list the entries marked as conflicts. filterCopies then returns either the full
 * copy list or only its non-conflicting entries.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public final class CopyPlan {
    public final ArrayList copies;
    public final ArrayList deletes;
    /**
     * Built once in the constructor as a separate list, so later changes to copies do not show
     * here.
     */
    public final ArrayList pending;
    public final ArrayList unreadable;

    public CopyPlan(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3) {
        l2.h_2.e("copies", arrayList);
        l2.h_2.e("deletes", arrayList2);
        l2.h_2.e("unreadable", arrayList3);
        this.copies = arrayList;
        this.deletes = arrayList2;
        this.unreadable = arrayList3;
        ArrayList arrayList4 = new ArrayList();
        for (Object obj : arrayList) {
            if (((FileEntry) obj).conflict) {
                arrayList4.add(obj);
            }
        }
        this.pending = arrayList4;
    }

    public final List filterCopies(boolean z) {
        ArrayList arrayList = this.copies;
        if (z) {
            // Returns the stored list itself, not a copy, so a caller that changes it changes the
            // plan.
            return arrayList;
        }
        // Example: copies [a (conflict), b] gives [b] here, while pending holds [a].
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            if (!((FileEntry) obj).conflict) {
                arrayList2.add(obj);
            }
        }
        return arrayList2;
    }
}
