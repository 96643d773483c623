package app.ui;

import android.widget.LinearLayout;

public final class LayoutHolder extends d1.l0_2 {
    public final A.f_2 binding;

    /**
     * activityHost.Y must be a LinearLayout, or the cast throws.
     */
    public LayoutHolder(A.f_2 activityHost) {
        super((LinearLayout) activityHost.Y);
        this.binding = activityHost;
    }
}
