/*
 * TransferRoute whose entries are the XFile first components of the target pairs, in the same
 * order. They are collected once in the constructor, so later changes to targets do not show up in
 * getEntries.
 */
package app.ui;

import app.fs2.XFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TargetFileList extends TransferRoute {
    public final List targets;
    public final ArrayList entries;

    public TargetFileList(List list) {
        super();
        T2.i.e("targets", list);
        this.targets = list;
        // N0 of the list with 10 sets the new ArrayList's initial capacity.
        ArrayList arrayList = new ArrayList(F2.l_2.N0(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add((XFile) ((kotlin.Pair) it.next()).getFirst());
        }
        this.entries = arrayList;
    }

    @Override
    public final List getEntries() {
        return this.entries;
    }
}
