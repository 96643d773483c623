/*
 * Runs one of three actions of a browser fragment on a list of items, chosen by kind. Kind 7
 * starts an import dialog coroutine tied to the fragment's view lifecycle. Kind 9 opens the items
 * starting from the first selected node of the pane adapter's current list. Any other kind shows
 * their contents.
 */
package app.ui;

import java.util.ArrayList;

import app.anim.FileStorage;
import androidx.lifecycle.LifecycleOwner;

/**
 * Kinds of ListActions that nothing in this program creates (7: the other version's import
 * dialog coroutine; 9: open the selection through the adapter's current list; 10 and higher:
 * viewContents). Moved out of ListActions unchanged.
 */
final class ListActionsDetached {
    final BrowserFragment owner;
    final ArrayList items;

    ListActionsDetached(BrowserFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    Object invoke(int kind) {
        switch (kind) {
            case 7:
                BrowserFragment browser7 = this.owner;
                LifecycleOwner viewOwner7;
                // The view lifecycle owner is read once and used both for the FileStorage and for
                // launching the coroutine.
                FileStorage fileStorage7 = new FileStorage(browser7.requireContext(), viewOwner7 = browser7.getViewLifecycleOwner(), new SettingsActionLambda(browser7, 15));
                c3.x_2.p(androidx.lifecycle.U_2.e(viewOwner7), null, null, new ImportDialogCoroutine(fileStorage7, null, this.items), 3);
                return E2.k_2.a;
            case 9:
                BrowserFragment browser9 = this.owner;
                PaneAdapter fileAdapter9 = browser9.adapter;
                if(fileAdapter9 == null) {
                    T2.i.h("adapter");
                    throw null;
                }
                Iterable currentList = fileAdapter9.getCurrentList();
                T2.i.d("getCurrentList(...)", currentList);
                ArrayList list = new ArrayList();
                // Only FileNode entries are kept; other rows of the current list are skipped.
                for(Object item : currentList) {
                    if(item instanceof FileNode) {
                        list.add(item);
                    }
                }
                // First node of the current list that is selected, if any
                FileNode first = null;
                for(Object item2 : list) {
                    FileNode element = (FileNode)item2;
                    // The adapter is read again on each pass, and a null one throws here just as
                    // it does before the scan.
                    PaneAdapter adapter = browser9.adapter;
                    if(adapter == null) {
                        T2.i.h("adapter");
                        throw null;
                    }
                    if(adapter.isSelected(element)) {
                        first = element;
                        break;
                    }
                }
                // awaitingSelection is set before openSelection is called; when no node is
                // selected, the key passed is null.
                browser9.awaitingSelection = true;
                browser9.getViewModel().openSelection((first == null ? null : first.getKey()), this.items);
                return E2.k_2.a;
            default:
                this.owner.viewContents(this.items);
                return E2.k_2.a;
        }
    }
}
