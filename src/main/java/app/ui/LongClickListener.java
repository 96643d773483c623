/*
 * Long-click listener that returns false for every kind, so it never consumes the long click.
 */
package app.ui;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;

    public LongClickListener(int i) {
        this.kind = i;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            default:
                return false;
        }
    }
}
