/*
 * No-argument action that applies one BrowserFragment operation, chosen by kind, to a captured
 * list of items, and always returns Unit.
 */
package app.media;

import app.ui.BrowserFragment;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelectionMenuAction extends Lambda implements Function0 {
    /**
     * 0 removes the items, 1 bookmarks them, 2 and 3 open delete confirmation with the flag false
     * and true, 4 opens the archive dialog, 5 calls splitAppsAndFiles, and any other value
     * refreshes.
     */
    public final int kind;
    public final ArrayList list;
    public final BrowserFragment owner;

    public SelectionMenuAction(BrowserFragment fileBrowserFragment, ArrayList arrayList, int i) {
        super(0);
        this.kind = i;
        this.owner = fileBrowserFragment;
        this.list = arrayList;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ArrayList arrayList = this.list;
        BrowserFragment fileBrowserFragment = this.owner;
        switch (i) {
            case 0:
                // The list is passed as it is, so each fragment method gets the same instance this
                // action holds.
                BrowserFragment.removeItems(fileBrowserFragment, arrayList);
                return Unit.INSTANCE;
            case 1:
                BrowserFragment.bookmarkItems(fileBrowserFragment, arrayList);
                return Unit.INSTANCE;
            case 2:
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
