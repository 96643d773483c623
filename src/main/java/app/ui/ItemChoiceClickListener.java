/*
 * Dialog button handler that gathers the items whose rows are checked in the ListView and hands
 * them to BrowserViewModel.setRowValue for the stored node and position.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItemChoiceClickListener implements DialogInterface.OnClickListener {
    public final SqliteDataNode dialog;
    public final List items;
    public final ListView listView;
    public final BrowserFragment owner;
    public final int position;

    public ItemChoiceClickListener(BrowserFragment browserFragment, SqliteDataNode sqliteDataNode, int i2, List list, ListView listView) {
        this.owner = browserFragment;
        this.dialog = sqliteDataNode;
        this.position = i2;
        this.items = list;
        this.listView = listView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        BrowserViewModel viewModel = this.owner.getViewModel();
        // Collect the items whose rows are checked in the list
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        int i3 = 0;
        // Items are matched to list rows by index, so the list must show them in the same order.
        // If no row is checked, an empty list is passed on.
        while (it.hasNext()) {
            Object next = it.next();
            int i4 = i3 + 1;
            if (i3 < 0) {
                F2.k_2.M0();
                throw null;
            }
            if (this.listView.isItemChecked(i3)) {
                arrayList.add(next);
            }
            i3 = i4;
        }
        // The last argument is always null here.
        viewModel.setRowValue(this.dialog, this.position, arrayList, null);
    }
}
