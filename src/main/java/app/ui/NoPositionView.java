package app.ui;

import android.content.Context;

/**
 * Same as its base view except that d() always returns -1.
 */
public final class NoPositionView extends d1.H_2 {
    @Override
    public final int d() {
        return -1;
    }

    public NoPositionView(Context context) {
        super(context);
    }
}
