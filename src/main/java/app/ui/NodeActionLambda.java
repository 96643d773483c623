package app.ui;

/**
 * Action 0 deletes the node's entry through the view model. Any other value opens the rename
 * dialog with the node's key. Both paths return E2.k_2.a.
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
                viewModel.deleteEntry(serverNode.getKey());
                return E2.k_2.a;
            }
            default: {
                String key = this.node.getKey();
                this.fragment.showRenameDialog(null, key, "");
                return E2.k_2.a;
            }
        }
    }
}
