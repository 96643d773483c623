/*
 * RecyclerView view holder that keeps its CountRowBinding and uses that binding's root, which must
 * be a LinearLayout, as the item view.
 */
package app.media;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder3 extends RecyclerView.ViewHolder {
    public final CountRowBinding binding;

    public ItemViewHolder3(CountRowBinding componentHolder) {
        super((LinearLayout) componentHolder.root);
        this.binding = componentHolder;
    }
}
