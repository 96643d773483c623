package app.media;

import app.ui.binding.NodeRowBinding;
import d1.n0_2;

/**
 * Row holder that keeps the binding for a node row.
 */
public final class NodeViewHolder extends n0_2 {
    public final NodeRowBinding nodeInfo;

    public NodeViewHolder(NodeRowBinding nodeRowBinding) {
        super(nodeRowBinding.root);
        this.nodeInfo = nodeRowBinding;
    }
}
