/*
 * Click handler for a node row in a PaneAdapter. Mode 0 calls toggleSubtree on the node, and any
 * other mode passes the node to the adapter's onNodeClick callback.
 */
package app.ui;

import android.view.View;

public final class TreeNodeClickListener implements View.OnClickListener {

    public final SearchNode node;
    public final int mode;
    public final PaneAdapter owner;

    public TreeNodeClickListener(PaneAdapter fileAdapter, SearchNode searchNode, int mode) {
        this.mode = mode;
        this.owner = fileAdapter;
        this.node = searchNode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {

        switch (this.mode) {

            case 0: {
                PaneAdapter fileAdapter = this.owner;
                T2.i.e("this$0", fileAdapter);
                SearchNode searchNode = this.node;
                T2.i.e("$node", searchNode);
                fileAdapter.toggleSubtree(searchNode);
                break;
            }
            default: {
                PaneAdapter fileAdapter2 = this.owner;
                T2.i.e("this$0", fileAdapter2);
                SearchNode searchNode2 = this.node;
                // The callback is a function held by the adapter; this listener only forwards the
                // clicked node to it.
                fileAdapter2.onNodeClick.invoke(searchNode2);
                break;
            }
        }
    }
}
