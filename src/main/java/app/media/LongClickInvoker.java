/*
 * A long-click handler that passes its FileNode to the owning PaneAdapter's secondaryListener and
 * consumes the event.
 */
package app.media;
import app.ui.PaneAdapter;

import app.ui.FileNode;
import android.view.View;

public final class LongClickInvoker implements View.OnLongClickListener {
    public final int mode;
    public final PaneAdapter owner;
    public final FileNode item;

    public LongClickInvoker(PaneAdapter paneAdapter, FileNode fileNode, int i) {
        this.mode = i;
        this.owner = paneAdapter;
        this.item = fileNode;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Both branches do the same thing, so mode does not change the outcome.
        switch (this.mode) {
            case 0:
                PaneAdapter paneAdapter = this.owner;
                l2.h_2.e("this$0", paneAdapter);
                FileNode fileNode = this.item;
                paneAdapter.secondaryListener.invoke(fileNode);
                // Returning true consumes the long press, so no ordinary click is delivered for
                // the same touch.
                return true;
            default:
                PaneAdapter paneAdapter2 = this.owner;
                l2.h_2.e("this$0", paneAdapter2);
                FileNode fileNode2 = this.item;
                paneAdapter2.secondaryListener.invoke(fileNode2);
                return true;
        }
    }
}
