/*
 * Keeps the two lists of a hex comparison scrolled together. onScrollStateChanged records in the
 * activity's scrollingList which list the user is currently scrolling. onScrolled then copies the
 * left pane's position and the first visible row's pixel offset onto the right pane, and updates
 * the scrollbar unless it is being dragged.
 */
package app.media;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.DetailScreenBinding;
import com.dormeno.app.ui.FastScrollBar;
import com.dormeno.app.ui.HexCompareActivity;

public final class ScrollSyncListener extends RecyclerView.OnScrollListener {
    public final HexCompareActivity activity;
    public final ComparePane leftList;
    public final ComparePane rightList;

    public ScrollSyncListener(HexCompareActivity hexCompareActivity, ComparePane comparePane, ComparePane comparePane2) {
        this.activity = hexCompareActivity;
        this.leftList = comparePane;
        this.rightList = comparePane2;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        HexCompareActivity hexCompareActivity = this.activity;
        // State 0 is RecyclerView's idle state. The claim is cleared only if this same list still
        // holds it, so a list going idle cannot release another list's claim.
        if (i == 0) {
            if (hexCompareActivity.scrollingList == recyclerView) {
                hexCompareActivity.scrollingList = null;
            }
            return;
        }
        // Any non-idle state, such as dragging or settling, makes this list the one driving the
        // scroll.
        hexCompareActivity.scrollingList = recyclerView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int i) {
        HexCompareActivity hexCompareActivity = this.activity;
        RecyclerView recyclerView2 = hexCompareActivity.scrollingList;
        // Only mirror scrolling that was started on this list
        if (recyclerView2 == null || recyclerView2 == recyclerView) {
            ComparePane comparePane = this.leftList;
            // A negative position skips the copy, but the scrollbar update below still runs.
            int i2 = comparePane.layoutManager.K0();
            if (i2 >= 0) {
                LinearLayoutManager linearLayoutManager = comparePane.layoutManager;
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                // The offset stays 0 when there is no first visible item or its view is missing.
                int top = 0;
                if (position >= 0) {
                    View child = linearLayoutManager.findViewByPosition(position);
                    if (child != null) {
                        top = child.getTop();
                    }
                }
                ComparePane comparePane2 = this.rightList;
                LinearLayoutManager linearLayoutManager2 = comparePane2.layoutManager;
                // For example, position 40 with a child top of -12 places item 40 of the right
                // list 12 pixels above its top edge, aligning it with the left list.
                linearLayoutManager2.scrollToPositionWithOffset(i2, top);
            }
            // An unset binding throws. The scrollbar is updated only while the bar does not report
            // dragging.
            DetailScreenBinding detailScreenBinding = hexCompareActivity.binding;
            if (detailScreenBinding == null) {
                l2.h_2.h("b");
                throw null;
            } else if (!((FastScrollBar) detailScreenBinding.input1).getDragging()) {
                hexCompareActivity.updateScrollbar();
            }
        }
    }
}
