package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;

/**
 * Reordering by drag works only while search is active with an empty query; otherwise moves are
 * refused.
 */
public final class PlaylistDragCallback extends d1.B_2 {
    public final PlaylistActivity activity;

    public PlaylistDragCallback(PlaylistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean g() {
        return false;
    }

    @Override
    public final void b(RecyclerView rv, d1.l0_2 holder) {
        T2.i.e("rv", rv);
        T2.i.e("holder", holder);
        super.b(rv, holder);
        PlaylistActivity activity = this.activity;
        // When b runs with search active, the adapter's current order is passed to applyOrder.
        if(activity.searchActive) {
            PlaylistAdapter global = activity.adapter;
            if(global == null) {
                T2.i.h("adapter");
                throw null;
            }
            activity.applyOrder(global.items);
        }
    }

    @Override
    public final boolean i(RecyclerView rv, d1.l0_2 source, d1.l0_2 target) {
        T2.i.e("rv", rv);
        T2.i.e("source", source);
        PlaylistActivity activity = this.activity;
        if(activity.searchActive && activity.searchQuery.length() <= 0) {
            PlaylistAdapter global = activity.adapter;
            if(global != null) {
                int fromPosition = source.c();
                int toPosition = target.c();
                // A position outside the list reports success without moving anything, for example
                // -1 for a holder that has lost its position.
                if(fromPosition < 0 || fromPosition >= global.items.size() || toPosition < 0 || toPosition >= global.items.size()) {
                    return true;
                }
                // Remove-then-insert: moving 1 to 4 in [a,b,c,d,e] gives [a,c,d,e,b].
                ArrayList mutableList = F2.j_2.w1(global.items);
                Object entry = mutableList.remove(fromPosition);
                mutableList.add(toPosition, entry);
                global.items = mutableList;
                d1.N_2 notifier = global.a;
                notifier.b(fromPosition, toPosition);
                // The range starts at the lower index and covers both ends. Moving 1 to 4 gives
                // start 1 and count 4.
                notifier.c(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1, "number");
                return true;
            }
            T2.i.h("adapter");
            throw null;
        }
        return false;
    }

    @Override
    public final void j(d1.l0_2 holder) {
        T2.i.e("holder", holder);
    }
}
