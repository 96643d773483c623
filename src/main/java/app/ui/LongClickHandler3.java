/*
 * One long-click listener class serves several pane-row actions, chosen by kind. Kind 0 opens the
 * context menu for the row's FileNode, kind 1 extends the selection with selectRange, and kind 2
 * or any other value opens the node.
 */
package app.ui;

import android.view.View;

public final class LongClickHandler3 implements View.OnLongClickListener {
    /**
     * Fixed at construction; it picks the branch that onLongClick takes.
     */
    public final int kind;

    public final PaneAdapter owner;

    public final FileNode item;

    public LongClickHandler3(PaneAdapter owner, FileNode item,
            int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Every branch returns true, so the long press is always consumed and no ordinary click
        // follows from it.
        switch (kind) {
            case 0: {
                PaneAdapter this_ = owner;
                T2.i.e("this$0", this_);
                FileNode fileNode = item;
                this_.onContextMenu.invoke(fileNode);
                return true;
            }
            case 1: {
                PaneAdapter this_ = owner;
                T2.i.e("this$0", this_);
                this_.selectRange(item);
                return true;
            }
            case 2: {
                PaneAdapter this_ = owner;
                T2.i.e("this$0", this_);
                FileNode fileNode = item;
                this_.onNodeOpen.invoke(fileNode);
                return true;
            }
            default: {
                PaneAdapter this_ = owner;
                T2.i.e("this$0", this_);
                FileNode fileNode = item;
                this_.onNodeOpen.invoke(fileNode);
                return true;
            }
        }
    }
}
