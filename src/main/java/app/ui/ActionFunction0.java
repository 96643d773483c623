/*
 * A no-argument callback whose `invoke` picks one action by `kind` and applies it to `item`
 * through the owning `BrowserFragment`. That fragment may be its view model, its pane adapter or
 * one of its dialogs. Most cases pass the node's `file` to a fragment method. The node-opening
 * cases first change the view model's key sets and then hand over an expandable copy. Every branch
 * returns the same `E2.k_2.a` value.
 */
package app.ui;

import java.util.List;
import java.util.Set;

import app.fs2.XFile;

public final class ActionFunction0 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in `invoke`. Values 0 to 19 have their own cases. Any other value falls
     * to `default`, which calls `onEntryChanged` just as cases 6, 10, 14 and 16 do.
     */
    public final int kind;
    public final BrowserFragment owner;
    public final FileNode item;

    public ActionFunction0(BrowserFragment activityHost, FileNode fileNode, int i) {
        super(0);
        this.kind = i;
        this.owner = activityHost;
        this.item = fileNode;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BrowserViewModel viewModel$browser_release = this.owner.getViewModel();
                FileNode node = this.item;
                // The key is added to activeKeys and dropped from expandedKeys before
                // openFileNode gets an expandable copy.
                viewModel$browser_release.getActiveKeys().add(node.getKey());
                String key = node.getKey();
                Set set = viewModel$browser_release.expandedKeys;
                // The removal only runs when the key is present, so a node that was never expanded
                // leaves `expandedKeys` untouched.
                if (set.contains(key)) {
                    set.remove(node.getKey());
                }
                // `openFileNode` receives the copy made by `FileNode.withExpandable`, not the
                // `item` node this callback holds.
                viewModel$browser_release.openFileNode(FileNode.withExpandable(node));
                return E2.k_2.a;
            case 1:
                XFile file = this.item.file;
                this.owner.promptNewFolder(file);
                return E2.k_2.a;
            case 2:
                XFile file2 = this.item.file;
                this.owner.promptRename(file2);
                return E2.k_2.a;
            case 3:
                XFile file3 = this.item.file;
                this.owner.startScan(file3);
                return E2.k_2.a;
            case 4:
                XFile file4 = this.item.file;
                this.owner.showRenameDialog(file4);
                return E2.k_2.a;
            case 5:
                // The list built from the item's file by `u.g_2.c0` is passed on unchanged to
                // `restoreLocations`.
                List locations = u.g_2.c0(this.item.file);
                this.owner.restoreLocations(locations);
                return E2.k_2.a;
            case 6:
                this.owner.getViewModel().onEntryChanged(this.item);
                return E2.k_2.a;
            case 7:
                XFile file5 = this.item.file;
                this.owner.showRenameDialog(file5);
                return E2.k_2.a;
            case 8:
                // The adapter field must be set before this callback runs. If it is still null,
                // this case throws instead of returning, and cases 17 and 19 do the same.
                PaneAdapter adapter = this.owner.adapter;
                if (adapter == null) {
                    T2.i.h("adapter");
                    throw null;
                }
                // Cases 8 and 19 are identical, as are 4 and 7, and 9 and 18.
                adapter.selectNode(this.item);
                return E2.k_2.a;
            case 9:
                BrowserViewModel viewModel$browser_release2 = this.owner.getViewModel();
                FileNode node2 = this.item;
                T2.i.e("n", node2);
                // The node's file is toggled with 0 as the second argument, the same call case 18
                // makes.
                viewModel$browser_release2.toggleNodeSelection(node2.file, 0);
                return E2.k_2.a;
            case 10:
                this.owner.getViewModel().onEntryChanged(this.item);
                return E2.k_2.a;
            case 11:
                FileNode node3 = this.item;
                BrowserFragment.showQueryDialog(this.owner, node3, null, null, 6);
                return E2.k_2.a;
            case 12:
                BrowserFragment activityHost = this.owner;
                String str = activityHost.defaultName;
                // The fragment's current `defaultName` field is read at the moment of the click
                // and offered to the rename dialog with a null third argument.
                activityHost.showRenameEntryDialog(this.item, str, null);
                return E2.k_2.a;
            case 13:
                BrowserViewModel viewModel$browser_release3 = this.owner.getViewModel();
                FileNode node4 = this.item;
                T2.i.e("n", node4);
                // Works like case 0, but records the key in `checkedKeys` and leaves
                // `expandedKeys` as it is before opening the expandable copy.
                viewModel$browser_release3.getCheckedKeys().add(node4.getKey());
                viewModel$browser_release3.openFileNode(FileNode.withExpandable(node4));
                return E2.k_2.a;
            case 14:
                this.owner.getViewModel().onEntryChanged(this.item);
                return E2.k_2.a;
            case 15:
                // Builds a confirmation dialog for the item's file and shows it. The message is
                // formatted from a string resource with the file name as its only argument.
                Object[] formatArgs = new Object[1];
                XFile file6 = this.item.file;
                BrowserFragment host = this.owner;
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(host.getHostContext());
                // The argument slot must be filled before `getString` reads the array, or the
                // message would be formatted with a null.
                formatArgs[0] = file6.getName();
                String message = host.getString(2131624255, formatArgs);
                builder.setMessage(message);
                // A null listener on the negative button means it only closes the dialog.
                builder.setNegativeButton(2131624284, null);
                // Only the positive button triggers work: a `FileActionClickListener` of kind 3
                // holding the fragment and the file.
                builder.setPositiveButton(2131624286, new FileActionClickListener(host, file6, 3));
                builder.show();
                return E2.k_2.a;
            case 16:
                this.owner.getViewModel().onEntryChanged(this.item);
                return E2.k_2.a;
            case 17:
                PaneAdapter adapter2 = this.owner.adapter;
                if (adapter2 == null) {
                    T2.i.h("adapter");
                    throw null;
                }
                // Unlike cases 8 and 19, this asks the adapter to toggle the node's children
                // rather than select the node.
                adapter2.toggleChildren(this.item);
                return E2.k_2.a;
            case 18:
                BrowserViewModel viewModel$browser_release4 = this.owner.getViewModel();
                FileNode node5 = this.item;
                T2.i.e("n", node5);
                viewModel$browser_release4.toggleNodeSelection(node5.file, 0);
                return E2.k_2.a;
            case 19:
                PaneAdapter adapter3 = this.owner.adapter;
                if (adapter3 == null) {
                    T2.i.h("adapter");
                    throw null;
                }
                adapter3.selectNode(this.item);
                return E2.k_2.a;
            default:
                this.owner.getViewModel().onEntryChanged(this.item);
                return E2.k_2.a;
        }
    }
}
