/*
 * A TransferRoute over trash targets whose entries are each target's file, in target order, built
 * once at construction.
 */
package app.ui;

import app.dialog.TrashTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TargetUrlList extends TransferRoute {

    public final ArrayList urls;

    public final List<TrashTarget> targets;
    public final boolean persistent;
    public TargetUrlList(List<TrashTarget> targets, boolean persistent) {
        super();
        T2.i.e("targets", targets);
        this.targets = targets;
        this.persistent = persistent;

        // A new list, so later changes to the targets list do not show in getEntries.
        ArrayList arrayList = new ArrayList(F2.l_2.N0(targets, 10));
        Iterator it = targets.iterator();
        while (it.hasNext()) {
            arrayList.add(((TrashTarget) it.next()).file);
        }
        this.urls = arrayList;
    }

    @Override
    public final List getEntries() {
        return this.urls;
    }
}
