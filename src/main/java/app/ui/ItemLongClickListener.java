/*
 * Serves several long-click roles of PaneAdapter rows from one class, with caseIndex choosing the
 * action for the item it was built with.
 */
package app.ui;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final PaneAdapter adapter;
    public final TreeItem item;

    public final int caseIndex;

    public ItemLongClickListener(PaneAdapter fileAdapter, TreeItem treeItem, int caseIndex) {
        this.caseIndex = caseIndex;
        this.adapter = fileAdapter;
        this.item = treeItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Index 1 passes the item to selectRange and 2 sends it to onContextMenu; 0, 3, 4 and any
        // other value all go to onNodeOpen.
        switch (caseIndex) {
            case 0: {
                PaneAdapter fileAdapter = this.adapter;
                T2.i.e("this$0", fileAdapter);
                TreeItem treeItem = this.item;
                fileAdapter.onNodeOpen.invoke(treeItem);
                // Returning true tells Android the long click was consumed, so no further click
                // handling follows; every branch does so.
                return true;
            }
            case 1: {
                PaneAdapter fileAdapter = this.adapter;
                T2.i.e("this$0", fileAdapter);
                // Cases 1 and 2 cast the item to FileNode, so they must only be built for FileNode
                // items or the click throws ClassCastException.
                fileAdapter.selectRange((FileNode) this.item);
                return true;
            }
            case 2: {
                PaneAdapter fileAdapter = this.adapter;
                T2.i.e("this$0", fileAdapter);
                TreeItem treeItem = this.item;
                fileAdapter.onContextMenu.invoke((FileNode) treeItem);
                return true;
            }
            case 3: {
                PaneAdapter fileAdapter = this.adapter;
                T2.i.e("this$0", fileAdapter);
                TreeItem treeItem = this.item;
                fileAdapter.onNodeOpen.invoke(treeItem);
                return true;
            }
            case 4: {
                PaneAdapter fileAdapter = this.adapter;
                T2.i.e("this$0", fileAdapter);
                TreeItem treeItem = this.item;
                fileAdapter.onNodeOpen.invoke(treeItem);
                return true;
            }
            default: {
                PaneAdapter fileAdapter = this.adapter;
                T2.i.e("this$0", fileAdapter);
                TreeItem treeItem = this.item;
                fileAdapter.onNodeOpen.invoke(treeItem);
                return true;
            }
        }
    }
}
