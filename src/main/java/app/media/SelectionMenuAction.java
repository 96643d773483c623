package app.media;

import java.util.ArrayList;

import core.Unit;
import functions.Callback;
import runtime.HostKeyHandler;

/**
 * Runs one fragment action on the list it was given, chosen by kind; any kind not listed refreshes
 * the items.
 */
public final class SelectionMenuAction extends HostKeyHandler implements Callback {
    public final int kind;
    public final ArrayList list;
    public final FileBrowserFragment owner;

    public SelectionMenuAction(FileBrowserFragment fileBrowserFragment, ArrayList arrayList, int i) {
        super(0);
        this.kind = i;
        this.owner = fileBrowserFragment;
        this.list = arrayList;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // The list is the reference passed in, so changes made to it before invoke runs are acted
        // on.
        ArrayList arrayList = this.list;
        FileBrowserFragment fileBrowserFragment = this.owner;
        switch (i) {
            case 0:
                FileBrowserFragment.removeItems(fileBrowserFragment, arrayList);
                return Unit.INSTANCE;
            case 1:
                FileBrowserFragment.bookmarkItems(fileBrowserFragment, arrayList);
                return Unit.INSTANCE;
            case 2:
                // Kinds 2 and 3 differ only in the flag passed to showDeleteConfirm.
                fileBrowserFragment.showDeleteConfirm(arrayList, false);
                return Unit.INSTANCE;
            case 3:
                fileBrowserFragment.showDeleteConfirm(arrayList, true);
                return Unit.INSTANCE;
            case 4:
                fileBrowserFragment.showArchiveDialog(arrayList);
                return Unit.INSTANCE;
            case 5:
                fileBrowserFragment.splitAppsAndFiles(arrayList);
                return Unit.INSTANCE;
            default:
                fileBrowserFragment.refreshItems(arrayList);
                return Unit.INSTANCE;
        }
    }
}
