/*
 * Runs one of two actions on a server node for a BrowserFragment, chosen by the kind given at
 * construction. Kind 0 removes the node's key from the fragment's view model. Any other kind opens
 * the new-file dialog for that key.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.ui.BrowserFragment;

public final class NodeActionFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final BrowserFragment $host;
    public final ServerNode $node;

    public NodeActionFunction(BrowserFragment fileBrowserFragment, ServerNode serverNode, int i) {
        super(0);
        this.kind = i;
        this.$host = fileBrowserFragment;
        this.$node = serverNode;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BrowserViewModel browserViewModel = this.$host.getViewModel();
                ServerNode serverNode = this.$node;
                l2.h_2.e("node", serverNode);
                // Only the key is passed on; the view model acts on the key, not on the node
                // object.
                browserViewModel.removeKey(serverNode.getKey());
                return W1.i.a;
            default:
                String key2 = this.$node.getKey();
                BrowserFragment.showNewFileDialog(this.$host, key2, null);
                return W1.i.a;
        }
    }
}
