package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a PaneItemView; v is the same view passed to the base ViewHolder.
 */
public final class ItemHolderBinder extends RecyclerView.ViewHolder {
    public final PaneAdapter this$0;
    public final PaneItemView v;

    public ItemHolderBinder(PaneAdapter paneAdapter, PaneItemView view) {
        super(view);
        this.this$0 = paneAdapter;
        this.v = view;
    }
}
