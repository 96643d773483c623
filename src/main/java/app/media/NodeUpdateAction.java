/*
 * Callback with two behaviours chosen by the mode given at construction. Mode 0 takes a node and
 * its child count, stores the count in the view model under a key built from scheme and path, may
 * start a background load of the folder's full listing once per key, and then asks the view model
 * to refresh. Any other mode takes a count and a flag, stores the count on the fragment's adapter
 * and, when the flag is set, posts a deferred update to the list view.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.ui.BrowserFragment;
import app.ui.InfoNode;
import app.ui.PaneAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;

import app.fs2.XFile;
import app.dialog.Details;

public final class NodeUpdateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    /**
     * Chooses the branch in invoke: 0 for the node-count update, any other value for the adapter
     * update.
     */
    public final int mode;
    public final BrowserFragment fragment;

    public NodeUpdateAction(BrowserFragment fragment, int n) {
        super(2);
        this.mode = n;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.mode) {
            case 0: {
                InfoNode inode = (InfoNode) first;
                int intValue = ((Number) second).intValue();
                l2.h_2.e("node", inode);
                BrowserViewModel viewModel = this.fragment.getViewModel();
                XFile cFile = inode.file;
                String scheme = cFile.scheme;
                // For example, scheme file and path /sdcard/Music give f:file:/sdcard/Music; the
                // same key indexes childCounts, childLists and flaggedKeys.
                String cacheKey = "f:" + scheme + ":" + cFile.path;
                Integer count = intValue;
                // Stored for every node, directory or not, and it overwrites any earlier count for
                // the same key.
                viewModel.childCounts.put(cacheKey, count);
                if (cFile.isDir) {
                    Details details = inode.details;
                    // With no details the expected size is 0, so a reported count of 0 also counts
                    // as complete.
                    int childCount = details != null ? ((List) details.items).size() : 0;
                    // Load the full listing once when every child of a local folder is known.
                    if (intValue == childCount && l2.h_2.a(scheme, "file")
                            && !viewModel.childLists.containsKey(cacheKey)) {
                        // Keys already in flaggedKeys are skipped, so repeated callbacks with the
                        // same complete count do not start a second load while the key stays in
                        // the set.
                        HashSet set2 = viewModel.flaggedKeys;
                        if (!set2.contains(cacheKey)) {
                            set2.add(cacheKey);
                            u2.w_2.k(androidx.lifecycle.O_2.g(viewModel), null,
                                    new PendingLoad(viewModel, cFile, null, cacheKey), 3);
                        }
                    }
                }
                // Runs on every mode-0 call, whether or not a load was started.
                viewModel.refreshState();
                return W1.i.a;
            }
            default: {
                // Here the count comes first and a Boolean second, unlike mode 0, which takes the
                // node first.
                int intValue = ((Number) first).intValue();
                boolean bool = (Boolean) second;
                PaneAdapter paneAdapter = this.fragment.adapter;
                if (paneAdapter != null) {
                    // pendingCount is set even when the flag is false; only the post depends on
                    // the flag, and nothing is posted while the binding is null.
                    paneAdapter.pendingCount = intValue;
                    if (bool) {
                        app.databinding.PaneListBinding binding = this.fragment.binding;
                        if (binding != null) {
                            ((RecyclerView) binding.recyclerView).post(new DeferredUpdate(this.fragment, 1));
                        }
                    }
                }
                return W1.i.a;
            }
        }
    }
}
