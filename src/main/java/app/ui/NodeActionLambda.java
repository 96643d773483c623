package app.ui;

/**
 * Action 0 pins a launcher shortcut to the server's listed folder (the tree menu's "add to home
 * screen" entry). Any other value opens the go-to-path dialog under the node's key. Both paths
 * return E2.k_2.a.
 */
public final class NodeActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int action;

    public final BrowserFragment fragment;

    public final ServerNode node;

    public NodeActionLambda(BrowserFragment browserFragment, ServerNode node, int action) {
        super(0);
        this.action = action;
        this.fragment = browserFragment;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                BrowserViewModel viewModel = this.fragment.getViewModel();
                ServerNode serverNode = this.node;
                T2.i.e("node", serverNode);
                app.fs2.XFile dir = (app.fs2.XFile) viewModel.filesByKey.get(serverNode.getKey());
                if (dir != null) {
                    this.fragment.createPinnedShortcut(dir);
                }
                return E2.k_2.a;
            }
            default: {
                String key = this.node.getKey();
                BrowserFragment.showNameDialog(this.fragment, key, null);
                return E2.k_2.a;
            }
        }
    }
}
