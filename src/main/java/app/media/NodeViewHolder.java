/*
 * Wraps one node row binding as a RecyclerView view holder, with the binding's root as the item
 * view.
 */
package app.media;

import app.ui.binding.NodeRowBinding;
import androidx.recyclerview.widget.RecyclerView;
public final class NodeViewHolder extends RecyclerView.ViewHolder {
    public final NodeRowBinding nodeInfo;

    public NodeViewHolder(NodeRowBinding nodeRowBinding) {
        super(nodeRowBinding.getRoot());
        this.nodeInfo = nodeRowBinding;
    }
}
