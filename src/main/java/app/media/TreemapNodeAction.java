/*
 * Runs one of four actions on a treemap node for a TreemapFragment, chosen by the action code.
 * Code 0 removes the node from the tree and updates sizes and the navigation path. Code 1 toggles
 * its selection, and code 2 shows a confirmation dialog whose positive button runs
 * DialogClickAction with code 8. Any other code passes an intent from EntryLauncher.createIntent
 * for the node's entry to fragment.g0. The two-argument constructor always selects action 0.
 */
package app.media;

import app.databinding.ScreenBinding;
import app.launch.EntryLauncher;
import app.ui.DialogClickAction;
import app.util.SizeFormat;

import com.dormeno.app.ui.TreemapView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public final class TreemapNodeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final TreemapFragment fragment;
    public final TreemapNode node;

    public TreemapNodeAction(TreemapFragment fragment, TreemapNode node, int action) {
        super(0);
        this.action = action;
        this.fragment = fragment;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        TreemapFragment fragment = this.fragment;
        TreemapNode node = this.node;
        switch (action) {
            case 0:
                {
                    // Detach the node from its parent and subtract its size from every ancestor
                    TreemapNode parent = node.parent;
                    if (parent != null) {
                        List<TreemapNode> children = parent.children;
                        if (children != null) {
                            children.remove(node);
                        }
                    }
                    // Every ancestor loses the node's size, not just the parent; for example, a
                    // 40-unit node under ancestors of 100 and 300 leaves them at 60 and 260.
                    for (TreemapNode ancestor = node.parent; ancestor != null; ancestor = ancestor.parent) {
                        ancestor.size -= node.size;
                    }
                    ArrayList<TreemapNode> pathStack;
                    // Pops path entries while X1.i.f1 of the stack is the removed node, but always
                    // leaves at least one entry.
                    while (true) {
                        int size = fragment.pathStack.size();
                        pathStack = fragment.pathStack;
                        if (size <= 1 || X1.i.f1(pathStack) != node) {
                            break;
                        }
                        pathStack.remove(pathStack.size() - 1);
                    }
                    // The level is redrawn only when a result is on screen and the path still has
                    // an entry.
                    if (fragment.resultShown && !pathStack.isEmpty()) {
                        fragment.showCurrentLevel();
                    }
                    fragment.b0().V();
                    return unit;
                }
            case 1:
                {
                    LinkedHashSet<TreemapNode> selectedNodes = fragment.selectedNodes;
                    // remove returns false for an unselected node, so one call both selects and
                    // deselects.
                    if (!selectedNodes.remove(node)) {
                        selectedNodes.add(node);
                    }
                    ScreenBinding binding = fragment.binding;
                    // The key set is rebuilt from the whole selection each time, so the view
                    // always receives the full set rather than a change.
                    HashSet<String> keys = new HashSet<>();
                    for (TreemapNode selected : selectedNodes) {
                        keys.add(TreemapKeys.keyOf(selected));
                    }
                    ((TreemapView) binding.treemapView).setSelectedKeys(keys);
                    return unit;
                }
            case 2:
                {
                    com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = node.entry.getName();
                    formatArgs[1] = SizeFormat.format(node.size);
                    // The message is filled with the entry name and its size formatted by
                    // SizeFormat.
                    String message = fragment.getString(2131624837, formatArgs);
                    builder.setMessage(message);
                    // The negative button has no listener and only closes the dialog.
                    builder.setNegativeButton(2131624211, null);
                    builder.setPositiveButton(2131624213, new DialogClickAction(fragment, 8, node));
                    builder.show();
                    return unit;
                }
            default:
                fragment.g0(EntryLauncher.createIntent(node.entry));
                return unit;
        }
    }

    public TreemapNodeAction(TreemapNode node, TreemapFragment fragment) {
        super(0);
        action = 0;
        this.node = node;
        this.fragment = fragment;
    }
}
