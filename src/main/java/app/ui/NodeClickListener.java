/*
 * Forwards a click on a pane row to the PaneAdapter's callbacks, according to the kind set at
 * construction. Kind 0 reports the node to onAction together with ViewMode.COUNT. Kinds 1, 2 and
 * any other value all pass the node to onNodeClick, so they behave the same.
 */
package app.ui;

import android.view.View;

import T2.Intrinsics;

public final class NodeClickListener implements View.OnClickListener {
    public final int kind;
    public final PaneAdapter owner;
    public final EntryNode node;

    public NodeClickListener(PaneAdapter paneAdapter, EntryNode node, int i) {
        this.kind = i;
        this.owner = paneAdapter;
        this.node = node;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PaneAdapter paneAdapter = this.owner;
                Intrinsics.e("this$0", paneAdapter);
                EntryNode entryNode = this.node;
                ViewMode viewMode = ViewMode.COUNT;
                // For this listener the ViewMode argument is always COUNT.
                paneAdapter.onAction.invoke(entryNode, viewMode);
                return;
            case 1:
                PaneAdapter paneAdapter2 = this.owner;
                Intrinsics.e("this$0", paneAdapter2);
                EntryNode entryNode2 = this.node;
                paneAdapter2.onNodeClick.invoke(entryNode2);
                return;
            case 2:
                PaneAdapter paneAdapter3 = this.owner;
                Intrinsics.e("this$0", paneAdapter3);
                EntryNode entryNode3 = this.node;
                paneAdapter3.onNodeClick.invoke(entryNode3);
                return;
            default:
                PaneAdapter paneAdapter4 = this.owner;
                Intrinsics.e("this$0", paneAdapter4);
                EntryNode entryNode4 = this.node;
                paneAdapter4.onNodeClick.invoke(entryNode4);
                return;
        }
    }
}
