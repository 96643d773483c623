/*
 * A row click listener that passes its node and the row position to the adapter's actions
 * callback.
 */
package app.media;

import android.view.View;
import app.ui.PaneAdapter;

public final class ItemClickListener2 implements View.OnClickListener {
    public final PaneAdapter adapter;
    public final InfoNode node;
    public final int position;

    public ItemClickListener2(PaneAdapter paneAdapter, InfoNode infoNode, int i) {
        this.adapter = paneAdapter;
        this.node = infoNode;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        PaneAdapter this$0 = this.adapter;
        l2.h_2.e("this$0", this$0);
        InfoNode node = this.node;
        // The position is boxed to an Integer because the callback takes object arguments.
        Integer num = this.position;
        this$0.actions.g(node, num);
    }
}
