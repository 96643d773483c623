package app.media;

import java.util.List;

/**
 * The image viewer's selection handed to the next viewer start through the static
 * ImageViewerActivity.pendingState: a snapshot of the selected items and whether the selection is
 * restored on return. Was the (List, boolean) role of MenuPresenterCallback (kind 0).
 */
public final class PendingSelection {
    public final List items;
    public final boolean restore;

    public PendingSelection(List items, boolean restore) {
        this.items = items;
        this.restore = restore;
    }
}
