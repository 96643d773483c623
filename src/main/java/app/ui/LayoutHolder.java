/*
 * Holds the MenuOrderRowBinding of one RecyclerView row, whose root view is the row's item view.
 */
package app.ui;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class LayoutHolder extends RecyclerView.ViewHolder {
    public final app.ui.binding.MenuOrderRowBinding binding;

    /**
     * activityHost.root is the item view.
     */
    public LayoutHolder(app.ui.binding.MenuOrderRowBinding activityHost) {
        // The binding's root must be a LinearLayout, or the cast throws here.
        super((LinearLayout) activityHost.root);
        this.binding = activityHost;
    }
}
