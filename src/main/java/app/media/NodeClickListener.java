/*
 * Handles clicks on one node of a PaneAdapter tree, with the behavior chosen by type. Type 0
 * toggles the node's selection, and any type other than 0 and 2 passes the node to the owner's
 * listener. Type 2 handles directories: on an expanded directory with children, it selects the
 * whole child group, clears the selection, or narrows it to the node itself. Selection state lives
 * in the owner's selectedKeys set and selectedKey string. This class rewrites both directly and
 * then asks the owner to refresh.
 */
package app.media;

import app.ui.PaneAdapter;

import app.ui.FileNode;
import android.view.View;

import app.fs2.XFile;
import runtime.Intrinsics;
import app.util.HashUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class NodeClickListener implements View.OnClickListener
{
    public final int type;
    public final PaneAdapter owner;
    public final FileNode node;
    
    public NodeClickListener(final PaneAdapter owner, final FileNode node, final int type) {
        this.type = type;
        this.owner = owner;
        this.node = node;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final PaneAdapter owner = this.owner;
                Intrinsics.checkParameterIsNotNull("this$0", owner);
                final FileNode node = this.node;
                Intrinsics.checkParameterIsNotNull("$node", node);
                owner.toggleSelection(node);
                return;
            }
            case 1: {
                final PaneAdapter owner = this.owner;
                Intrinsics.checkParameterIsNotNull("this$0", owner);
                owner.listener.invoke(this.node);
                return;
            }
            case 2: {
                final PaneAdapter owner = this.owner;
                Intrinsics.checkParameterIsNotNull("this$0", owner);
                final FileNode node = this.node;
                final XFile file = node.file;
                // Files and collapsed directories fall through to a plain toggle. The group logic
                // applies only to a directory that is expanded.
                if (file.isDir && node.expanded) {
                    final List children = owner.getChildren(node);
                    // An expanded directory with no children is toggled like a file.
                    if (children.isEmpty()) {
                        owner.toggleSelection(node);
                    }
                    else {
                        final HashSet selectedKeys = owner.selectedKeys;
                        final boolean contains = selectedKeys.contains(node.getKey());
                        // Children are non-empty in this branch, so the scan always runs and stops
                        // at the first child whose key is not selected.
                        final boolean empty = children.isEmpty();
                        // set when every child is already selected
                        boolean allSelected = true;
                        if (!empty) {
                            final Iterator iterator = children.iterator();
                            while (iterator.hasNext()) {
                                if (!selectedKeys.contains(((FileNode)iterator.next()).getKey())) {
                                    allSelected = false;
                                    break;
                                }
                            }
                        }
                        // There are three outcomes, and each clears selectedKeys first. If the
                        // directory itself is selected, the selection moves to all its children;
                        // for example, children a and b give {key(a), key(b)}. Otherwise, if every
                        // child is already selected, everything is cleared and selectedKey becomes
                        // null. Otherwise, the selection becomes just this node.
                        if (contains) {
                            selectedKeys.clear();
                            final XFile firstFile = ((FileNode)children.get(0)).file;
                            final String topDir = ((FileNode)children.get(0)).file.getTopDir();
                            // selectedKey is built from the first child's scheme, a colon and that
                            // child's top directory.
                            owner.selectedKey = HashUtils.concat(new StringBuilder(), firstFile.scheme, ":", topDir);
                            final Iterator iterator = children.iterator();
                            while (iterator.hasNext()) {
                                selectedKeys.add(((FileNode)iterator.next()).getKey());
                            }
                        }
                        else if (allSelected) {
                            selectedKeys.clear();
                            owner.selectedKey = null;
                        }
                        else {
                            selectedKeys.clear();
                            final String topDir = file.getParentPath();
                            // Here selectedKey is built from the clicked node's scheme and its
                            // parent path, not from a child.
                            owner.selectedKey = HashUtils.concat(new StringBuilder(), file.scheme, ":", topDir);
                            selectedKeys.add(node.getKey());
                        }
                        // The keys were changed directly on the set, so refreshAll is needed for
                        // the rows to show the new selection.
                        owner.refreshAll();
                        owner.scope.getClass();
                    }
                }
                else {
                    owner.toggleSelection(node);
                }
                return;
            }
            default: {
                final PaneAdapter owner = this.owner;
                Intrinsics.checkParameterIsNotNull("this$0", owner);
                owner.listener.invoke(this.node);
                return;
            }
        }
    }
}
