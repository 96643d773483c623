package app.media;

import android.widget.LinearLayout;
import app.tasks.ActivityHolder;
import recycler.ItemHolder;

public final class ItemViewHolder2 extends ItemHolder {
    public final ActivityHolder binding;

    public ItemViewHolder2(ActivityHolder activityHolder) {
        super((LinearLayout) activityHolder.root);
        this.binding = activityHolder;
    }
}
