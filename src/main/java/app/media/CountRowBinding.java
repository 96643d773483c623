package app.media;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of layout 2131427402, a row with an icon, a title and a count (was kind 6 of
 * app.compat.ComponentHolder).
 */
public final class CountRowBinding {
    public final LinearLayout root;
    public final TextView count;
    public final ImageView icon;
    public final TextView title;

    public CountRowBinding(LinearLayout root, TextView count, ImageView icon, TextView title) {
        this.root = root;
        this.count = count;
        this.icon = icon;
        this.title = title;
    }
}
