/*
 * For kind 0, each scroll copies the first visible row and its pixel offset from this pane's
 * layout manager to the other pane's. onScrollStateChanged records which RecyclerView the user is
 * moving on the activity, so the mirrored scroll does not echo back. The compare scroll bar is
 * refreshed unless it is being dragged. For kind 1, every scroll event goes to
 * UiHelpers.syncScrollBar with the bar, the list and the adapter.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.FastScrollBar;
import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.HexCompareBinding;

import app.databinding.ActivityBinding;

/**
 * kind 0 keeps the second hex pane in step with the one being scrolled,
 * kind 1 keeps a fast scroll bar in step with its list.
 */
public final class ScrollSyncListener2 extends RecyclerView.OnScrollListener {
    public final KeyEvent.Callback owner;
    public final int kind;
    /**
     * A RecyclerView for kind 1, or the other pane's HexViewerAdapter for kind 0.
     */
    public final Object target;
    /**
     * For kind 0, the adapter of the pane this listener watches, whose layout manager is read.
     */
    public final HexViewerAdapter state;

    public ScrollSyncListener2(FastScrollBar scrollBar, RecyclerView recyclerView, HexViewerAdapter adapter) {
        this.kind = 1;
        this.owner = scrollBar;
        this.target = recyclerView;
        this.state = adapter;
    }

    public ScrollSyncListener2(HexCompareActivity activity, HexViewerAdapter adapter, HexViewerAdapter adapter2) {
        this.kind = 0;
        this.owner = activity;
        this.state = adapter;
        this.target = adapter2;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int i6) {
        switch (this.kind) {
            case 0:
                HexCompareActivity hexCompareActivity = (HexCompareActivity) this.owner;
                RecyclerView recyclerView2 = hexCompareActivity.activeScroller;
                // only the pane the user is scrolling drives the other one
                if (recyclerView2 != null && recyclerView2 != recyclerView) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = this.state.layoutManager;
                int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                // A negative position, as in an empty list, skips the mirroring, but the scroll
                // bar is still refreshed.
                if (firstVisible >= 0) {
                    LinearLayoutManager linearLayoutManager2 = this.state.layoutManager;
                    int firstVisible2 = linearLayoutManager2.findFirstVisibleItemPosition();
                    // The same top offset is applied to the other pane, so a row 12 px above the
                    // top edge in one pane sits 12 px above it in the other.
                    int top = 0;
                    if (firstVisible2 >= 0) {
                        View firstView = linearLayoutManager2.findViewByPosition(firstVisible2);
                        if (firstView != null) {
                            top = firstView.getTop();
                        }
                    }
                    ((HexViewerAdapter) this.target).layoutManager.scrollToPositionWithOffset(firstVisible, top);
                }
                HexCompareBinding activityBinding = hexCompareActivity.binding;
                if (activityBinding == null) {
                    T2.i.h("b");
                    throw null;
                }
                // Skipped while the bar is being dragged, so the refresh does not move the thumb
                // under the user.
                if (!((FastScrollBar) activityBinding.fastScrollBar).getDragging()) {
                    hexCompareActivity.refreshScrollBar();
                    return;
                }
                return;
            default:
                UiHelpers.syncScrollBar((FastScrollBar) this.owner, (RecyclerView) this.target, this.state);
                return;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i6) {
        switch (this.kind) {
            case 0:
                HexCompareActivity hexCompareActivity = (HexCompareActivity) this.owner;
                // State 0 clears activeScroller only if it points at this RecyclerView; any other
                // state makes this one the active scroller.
                if (i6 == 0) {
                    if (hexCompareActivity.activeScroller == recyclerView) {
                        hexCompareActivity.activeScroller = null;
                        return;
                    }
                    return;
                }
                hexCompareActivity.activeScroller = recyclerView;
                return;
            default:
                return;
        }
    }
}
