/*
 * Lets the playlist be reordered by drag, but only while the activity's search mode is active and
 * its query is empty. Long-press drag is off, and no swipe directions are set. onMove swaps the
 * adapter's items for a list from F2.j_2.w1 in which the dragged entry has been removed and
 * reinserted, then notifies the adapter. clearView runs after a drag and, in search mode, hands
 * the adapter's current items to the activity's applyTrackList.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class PlaylistDragCallback extends ItemTouchHelper.SimpleCallback {
    public final PlaylistActivity activity;

    public PlaylistDragCallback(PlaylistActivity activity) {
        // UP | DOWN are the drag directions, and 0 sets no swipe directions, so ItemTouchHelper
        // starts no swipes.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.activity = activity;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // A long press does not start a drag through this callback.
        return false;
    }

    @Override
    public final void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
        T2.i.e("rv", rv);
        T2.i.e("holder", holder);
        super.clearView(rv, holder);
        PlaylistActivity activity = this.activity;
        // The adapter's list is passed to the activity only in search mode, the same mode in which
        // onMove can change it.
        if(activity.searchActive) {
            PlaylistAdapter global = activity.adapter;
            if(global == null) {
                T2.i.h("adapter");
                throw null;
            }
            activity.applyTrackList(global.items);
        }
    }

    @Override
    public final boolean onMove(RecyclerView rv, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        T2.i.e("rv", rv);
        T2.i.e("source", source);
        PlaylistActivity activity = this.activity;
        // A move is accepted only in search mode with an empty query; returning false tells
        // ItemTouchHelper that the item did not move.
        if(activity.searchActive && activity.searchQuery.length() <= 0) {
            PlaylistAdapter global = activity.adapter;
            if(global != null) {
                int fromPosition = source.getBindingAdapterPosition();
                int toPosition = target.getBindingAdapterPosition();
                // Positions outside the list, such as -1 (RecyclerView.NO_POSITION) for an unbound
                // holder, change nothing but still return true.
                if(fromPosition < 0 || fromPosition >= global.items.size() || toPosition < 0 || toPosition >= global.items.size()) {
                    return true;
                }
                ArrayList mutableList = F2.j_2.w1(global.items);
                // Moving from 1 to 3 in [A,B,C,D,E] removes B to give [A,C,D,E], then inserts it
                // at index 3 to give [A,C,D,B,E].
                Object entry = mutableList.remove(fromPosition);
                mutableList.add(toPosition, entry);
                global.items = mutableList;
                RecyclerView.Adapter notifier = global;
                notifier.notifyItemMoved(fromPosition, toPosition);
                // Every row between the two positions changes its index, so rows starting at the
                // smaller position and spanning |from-to|+1 rows are rebound with the payload
                // "number"; for a move from 1 to 3 that is three rows, 1 to 3.
                notifier.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1, "number");
                return true;
            }
            T2.i.h("adapter");
            throw null;
        }
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        T2.i.e("holder", holder);
    }
}
