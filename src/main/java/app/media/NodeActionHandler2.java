/*
 * Runs one file-browser action on a single node, chosen by the kind fixed at construction, so one
 * class backs many callbacks. Each branch reads the node and calls into the owning
 * BrowserFragment, its adapter or its view model. Several kinds share one behaviour: 0 and 3 open
 * the search dialog, and 2, 6, 11 and any unlisted kind refresh the entry. Every branch returns
 * W1.i.a except kind 4 with no adapter, which throws.
 */
package app.media;

import app.ui.PaneAdapter;

import app.ui.BrowserViewModel;

import app.ui.FileNode;
import app.ui.BrowserFragment;
import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.util.AppUtils;
import app.fs2.XFile;

import java.util.List;

public final class NodeActionHandler2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final FileNode node;
    public final BrowserFragment owner;
    /**
     * Selects the branch in invoke. Any value outside 0 to 12 falls to the default refresh.
     */
    public final int kind;

    public NodeActionHandler2(BrowserFragment owner, FileNode node, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                XFile xFile = node.file;
                owner.showSearchDialog(xFile);
                return W1.i.a;
            case 1:
                // refreshItems takes a list, so the single file is wrapped in a one-element list.
                List list = AppUtils.singletonListOf(node.file);
                owner.refreshItems(list);
                return W1.i.a;
            case 2:
                owner.getViewModel().refreshEntry(node);
                return W1.i.a;
            case 3:
                XFile file = node.file;
                owner.showSearchDialog(file);
                return W1.i.a;
            case 4:
                // The adapter is read from the fragment at click time, not captured at
                // construction, so a later replacement is picked up.
                PaneAdapter adapter = owner.adapter;
                if (adapter != null) {
                    adapter.toggleSelection(node);
                    return W1.i.a;
                }
                // With no adapter this path ends in throw null, so the action fails with an
                // exception instead of returning.
                l2.h_2.h("adapter");
                throw null;
            case 5:
                BrowserViewModel model = owner.getViewModel();
                FileNode file2 = node;
                l2.h_2.e("n", file2);
                // Unlike kind 4, the selection is toggled in the view model by file rather than by
                // node.
                model.toggleSelection(file2.file);
                return W1.i.a;
            case 6:
                owner.getViewModel().refreshEntry(node);
                return W1.i.a;
            case 7:
                BrowserViewModel model2 = owner.getViewModel();
                FileNode entry = node;
                l2.h_2.e("n", entry);
                // The key is added before onFileClick so that it is already in ignoredKeys when
                // the click is handled.
                model2.ignoredKeys.add(entry.getKey());
                XFile file3 = entry.file;
                boolean z = entry.loading;
                String capacity = entry.capacity;
                String label = entry.label;
                int depth = entry.depth;
                // The new node copies every field of the old one, except that the third
                // constructor argument is forced to true.
                model2.onFileClick(new FileNode(file3, depth, true, entry.expanded, label, capacity, z, entry.keyPrefix));
                return W1.i.a;
            case 8:
                XFile fileNode = node.file;
                owner.showCreateDialog(fileNode);
                return W1.i.a;
            case 9:
                XFile fileNode2 = node.file;
                BrowserFragment.showRenameDialog(owner, fileNode2);
                return W1.i.a;
            case 10:
                XFile fileNode3 = node.file;
                owner.showTreemap(fileNode3);
                return W1.i.a;
            case 11:
                owner.getViewModel().refreshEntry(node);
                return W1.i.a;
            case 12:
                Object[] formatArgs = new Object[1];
                XFile target = node.file;
                BrowserFragment browser = owner;
                Context context = browser.requireContext();
                MaterialAlertDialogBuilder db = new MaterialAlertDialogBuilder(context);
                formatArgs[0] = target.getName();
                // The file name fills the single format argument of the message resource.
                String string2 = browser.getString(2131624186, formatArgs);
                db.setMessage(string2);
                // A null listener gives a button that only closes the dialog.
                db.setNegativeButton(2131624211, null);
                // Only the positive button runs an action: a PermissionRevokeClickListener of kind
                // 0 for this fragment and file.
                db.setPositiveButton(2131624213, new PermissionRevokeClickListener(browser, target, 0));
                db.show();
                return W1.i.a;
            default:
                owner.getViewModel().refreshEntry(node);
                return W1.i.a;
        }
    }
}
