/*
 * Click listener that forwards a tapped tree item to its PaneAdapter, with mode choosing the
 * target. Mode 1 selects the item as a file node, mode 2 calls the activate callback, and every
 * other mode, including 0, 3 and any unknown value, calls the node-click callback.
 */
package app.ui;

import android.view.View;

public final class ClickHandler3 implements View.OnClickListener {
    public final int mode;
    public final PaneAdapter owner;
    public final TreeItem node;

    public ClickHandler3(PaneAdapter owner, TreeItem node, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.node = node;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                PaneAdapter paneAdapter = owner;
                TreeItem treeItem = node;
                paneAdapter.onNodeClick.invoke(treeItem);
                return;
            }
            case 1: {
                PaneAdapter paneAdapter = owner;
                TreeItem treeItem = node;
                // The cast throws ClassCastException unless the node is a FileNode, so mode 1 must
                // only be built for file nodes.
                paneAdapter.selectNode((FileNode) treeItem);
                return;
            }
            case 2: {
                PaneAdapter paneAdapter = owner;
                TreeItem treeItem = node;
                paneAdapter.onActivate.invoke(treeItem);
                return;
            }
            case 3: {
                PaneAdapter paneAdapter = owner;
                TreeItem treeItem = node;
                paneAdapter.onNodeClick.invoke(treeItem);
                return;
            }
            default: {
                PaneAdapter paneAdapter = owner;
                TreeItem treeItem = node;
                paneAdapter.onNodeClick.invoke(treeItem);
                return;
            }
        }
    }
}
