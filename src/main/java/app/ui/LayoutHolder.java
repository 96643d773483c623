package app.ui;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class LayoutHolder extends RecyclerView.ViewHolder {
    public final A.f_2 binding;

    /**
     * activityHost.Y must be a LinearLayout, or the cast throws.
     */
    public LayoutHolder(A.f_2 activityHost) {
        super((LinearLayout) activityHost.Y);
        this.binding = activityHost;
    }
}
