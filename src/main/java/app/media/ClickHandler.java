/*
 * Click listener tied to one PaneAdapter and one SearchNode, with kind choosing the action: kind 0
 * asks the adapter to select the node's children, and any other kind hands the node to the
 * adapter's listener callback.
 */
package app.media;
import app.ui.PaneAdapter;

import android.view.View;
import checks.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final PaneAdapter owner;
    public final SearchNode item;

    public ClickHandler(PaneAdapter paneAdapter, SearchNode searchNode, int i) {
        this.kind = i;
        this.owner = paneAdapter;
        this.item = searchNode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PaneAdapter adapter = this.owner;
                Intrinsics.checkNotNullParameter("", adapter);
                SearchNode position = this.item;
                Intrinsics.checkNotNullParameter("", position);
                adapter.selectChildren(position);
                break;
            default:
                PaneAdapter clickedAdapter = this.owner;
                Intrinsics.checkNotNullParameter("", clickedAdapter);
                SearchNode item = this.item;
                // Unlike kind 0, this path does not null-check the node before it reaches the
                // listener.
                clickedAdapter.listener.invoke(item);
                break;
        }
    }
}
