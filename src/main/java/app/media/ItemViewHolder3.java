package app.media;

import android.widget.LinearLayout;

import app.compat.ComponentHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder3 extends RecyclerView.ViewHolder {
    public final ComponentHolder binding;

    public ItemViewHolder3(ComponentHolder componentHolder) {
        // The holder's owner must be a LinearLayout, or this cast fails.
        super((LinearLayout) componentHolder.owner);
        this.binding = componentHolder;
    }
}
