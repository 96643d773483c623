package app.media;

import android.widget.LinearLayout;
import recycler.ItemHolder;
import forms.ConnectionForm;

public final class ItemViewHolder22 extends ItemHolder {
    public final ConnectionForm binding;

    public ItemViewHolder22(ConnectionForm connectionForm) {
        super((LinearLayout) connectionForm.root);
        this.binding = connectionForm;
    }
}
