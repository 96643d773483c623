/*
 * Click handler that forwards a tap on a FavoriteNode to its PaneAdapter, with mode choosing the
 * target: 0 calls onFavoriteTap, and any other value invokes the adapter's listener function with
 * the node.
 */
package app.media;

import app.ui.PaneAdapter;

import android.view.View;

public final class NodeClickListener2 implements View.OnClickListener {
    public final int mode;
    public final PaneAdapter owner;
    public final FavoriteNode node;

    public NodeClickListener2(PaneAdapter adapter, FavoriteNode favoriteNode, int i) {
        this.mode = i;
        this.owner = adapter;
        this.node = favoriteNode;
    }

    @Override
    public final void onClick(View view) {
        // The mode is fixed at construction, so one instance always takes the same branch; default
        // covers every value other than 0.
        switch (mode) {
            case 0:
                l2.h_2.e("this$0", owner);
                l2.h_2.e("$node", node);
                owner.onFavoriteTap(node);
                return;
            default:
                l2.h_2.e("this$0", owner);
                owner.listener.invoke(node);
                return;
        }
    }
}
