/*
 * Runs one tree-item action on a BrowserFragment, picked by kind, and returns Unit so it can fill
 * a Function0 callback slot. Kinds 0, 1 and 3 go through the fragment's adapter, which must be set
 * already or the access throws. Kinds 1 and 3 first search the adapter's current list for the
 * FileNode whose key equals the table's owner, and they do nothing when no node matches. The
 * remaining kinds hand the item straight to a dialog or to the view model.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runs one item action chosen by kind (1-5: the table row's menu). 0 toggles the selection
 * of the children, 1 opens the query dialog on the table, 2 the CSV export's column picker, 3 the
 * search dialog for the table and 4 shows or hides its properties. Any other kind reloads the database.
 */
public final class NodeActionFunction extends Lambda implements Function0 {
    public final int kind;
    public final BrowserFragment owner;
    public final TreeItem item;

    public NodeActionFunction(BrowserFragment browserFragment, TreeItem treeItem, int i) {
        super(0);
        this.kind = i;
        this.owner = browserFragment;
        this.item = treeItem;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        PaneAdapter adapter;
        List<? extends TreeItem> cur;
        // Kinds 1 and 3 require the item to be a SqliteTableNode. Kinds 2, 4 and the default
        // require a MediaEntry, or the cast throws.
        switch (kind) {
            // throwUninitializedPropertyAccessException raises the Kotlin lateinit error naming
            // adapter, so the throw null after it is never reached.
            case 0:
                adapter = this.owner.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter.toggleChildren(this.item);
                return Unit.INSTANCE;
            case 1: {
                BrowserFragment browserFragment = this.owner;
                adapter = browserFragment.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                cur = adapter.getCurrentList();
                ArrayList arrayList = new ArrayList();
                // Only FileNode entries are kept, so the cast inside the search below cannot fail.
                for (Object next : cur) {
                    if (next instanceof FileNode) {
                        arrayList.add(next);
                    }
                }
                // Finds the file node that owns the table.
                Iterator it = arrayList.iterator();
                Object found;
                // The do-while leaves found as the first FileNode whose key equals the table's
                // owner, or null once the list runs out. For example, with nodes keyed a and b and
                // owner b, it stops at the second node.
                do {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it.next();
                } while (!Intrinsics.areEqual(((FileNode) found).getKey(), ((SqliteTableNode) this.item).owner));
                FileNode fileNode = (FileNode) found;
                if (fileNode != null) {
                    // The query dialog gets the matched database node and the table's name.
                    BrowserFragment.showQueryDialog(browserFragment, fileNode, null, ((SqliteTableNode) this.item).state.table.name, 2);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                MediaEntry entry = (MediaEntry) this.item;
                BrowserFragment.showItemPickerDialog(this.owner, entry);
                return Unit.INSTANCE;
            }
            case 3: {
                BrowserFragment browserFragment = this.owner;
                adapter = browserFragment.adapter;
                Object found2 = null;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                cur = adapter.getCurrentList();
                ArrayList arrayList2 = new ArrayList();
                for (Object next2 : cur) {
                    if (next2 instanceof FileNode) {
                        arrayList2.add(next2);
                    }
                }
                // Same lookup as kind 1, written as a while loop. found2 stays null when no key
                // matches.
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    Object next2 = it2.next();
                    if (Intrinsics.areEqual(((FileNode) next2).getKey(), ((SqliteTableNode) this.item).owner)) {
                        found2 = next2;
                        break;
                    }
                }
                FileNode fileNode2 = (FileNode) found2;
                if (fileNode2 != null) {
                    String dbFileValue;
                    SqliteTableState sqliteTableState = ((SqliteTableNode) this.item).state;
                    // The table's saved query is used when it is set, otherwise the fragment's
                    // defaultName. Either one is passed to the dialog with the table name.
                    if (sqliteTableState.query != null) {
                        dbFileValue = sqliteTableState.query;
                    } else {
                        dbFileValue = browserFragment.defaultName;
                    }
                    String str2 = dbFileValue;
                    browserFragment.showRenameEntryDialog(fileNode2, str2, sqliteTableState.table.name);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                MediaEntry recent2 = (MediaEntry) this.item;
                this.owner.getViewModel().runNodeCommand(recent2, ViewMode.COUNT);
                return Unit.INSTANCE;
            }
            // Every kind outside 0 to 4, negatives included, falls through to the REFRESH command
            // below.
            default:
                break;
        }
        // Uses the same runNodeCommand path as kind 4 and differs only in the mode.
        MediaEntry recent = (MediaEntry) this.item;
        this.owner.getViewModel().runNodeCommand(recent, ViewMode.REFRESH);
        return Unit.INSTANCE;
    }
}
