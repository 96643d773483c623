package app.ui;

import android.content.Context;

/**
 * Same as its base scroller except that getVerticalSnapPreference() always returns -1 (SNAP_TO_START).
 */
public final class NoPositionView extends androidx.recyclerview.widget.LinearSmoothScroller {
    @Override
    public final int getVerticalSnapPreference() {
        return -1;
    }

    public NoPositionView(Context context) {
        super(context);
    }
}
