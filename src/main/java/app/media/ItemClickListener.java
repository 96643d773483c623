/*
 * Forwards a click to one of the PaneAdapter's two callbacks, passing the bound InfoNode: variant
 * 0 selects contextListener, and any other value selects listener.
 */
package app.media;
import app.ui.PaneAdapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int variant;
    public final PaneAdapter adapter;
    public final InfoNode item;

    public ItemClickListener(PaneAdapter paneAdapter, InfoNode infoNode, int i) {
        this.variant = i;
        this.adapter = paneAdapter;
        this.item = infoNode;
    }

    @Override
    public final void onClick(View view) {
        // The variant is fixed at construction, so one class serves both the context click and the
        // main click on an item.
        switch (this.variant) {
            case 0:
                PaneAdapter paneAdapter = this.adapter;
                InfoNode infoNode = this.item;
                paneAdapter.contextListener.invoke(infoNode);
                return;
            default:
                PaneAdapter paneAdapter2 = this.adapter;
                InfoNode infoNode2 = this.item;
                paneAdapter2.listener.invoke(infoNode2);
                return;
        }
    }
}
