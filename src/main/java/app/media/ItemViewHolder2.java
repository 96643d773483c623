/*
 * RecyclerView holder that keeps an ActivityHolder binding and uses its root, cast to
 * LinearLayout, as the item view.
 */
package app.media;

import android.widget.LinearLayout;
import app.tasks.ActivityHolder;
import androidx.recyclerview.widget.RecyclerView;
public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
    public final ActivityHolder binding;

    public ItemViewHolder2(ActivityHolder activityHolder) {
        super((LinearLayout) activityHolder.root);
        this.binding = activityHolder;
    }
}
