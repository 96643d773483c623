package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The pane adapter's data observer of RecyclerPreDrawListener: any change of the list marks the
 * listener dirty, so the next pre-draw pass computes the indent depth again. (R8 had merged it
 * as kind 0 into RecyclerViewUpdater, whose remaining code is RecyclerView's own update trigger.)
 */
public final class IndentDataObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerPreDrawListener listener;

    public IndentDataObserver(RecyclerPreDrawListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged() {
        this.listener.dirty = true;
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        this.listener.dirty = true;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        this.listener.dirty = true;
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        this.listener.dirty = true;
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        this.listener.dirty = true;
    }
}
