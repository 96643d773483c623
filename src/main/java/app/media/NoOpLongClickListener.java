/*
 * Long-click listener that reports every long press as not handled: each action code returns
 * false, so the view's own handling is left to run.
 */
package app.media;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {
    public final int action;

    public NoOpLongClickListener(int i) {
        this.action = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.action) {
            case 0:
                int i = FileRowHolder.DEFAULT_MARGIN;
                return false;
            default:
                return false;
        }
    }
}
