/*
 * Zero-argument action on a favorite node in a browser fragment. Kind 0 deletes the node's entry
 * through the fragment's view model, and any other kind builds file info and shows it.
 */
package app.ui;

import app.dialog.IxdetecLocation;
import app.util2.AppUtils;

/** An item action: deletes the node's entry or shows its info. */
public final class NodeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public final int kind;
    public final BrowserFragment tree;
    public final FavoriteNode node;

    public NodeAction(BrowserFragment tree, FavoriteNode node, int kind) {
    	super(0);
    	this.kind = kind;
    	this.tree = tree;
    	this.node = node;
    }

    @Override
	public Object invoke() {
    	switch (kind) {
    		case 0: {
        		BrowserViewModel viewModel = tree.getViewModel();
        		FavoriteNode it = node;
                T2.i.e("node", it);
                // The view model is fetched when the action runs, not when it is created, and
                // deletion goes by the node's key.
                viewModel.deleteEntry(it.getKey());
        		return E2.k_2.a;
    		}
    		default: {
                // The info is built from the node's favorite and connection together.
                IxdetecLocation location = AppUtils.buildFileInfo(node.favorite, node.connection);
                tree.showSnapshotInfo(location);
        		return E2.k_2.a;
    		}
    	}
	}
}
