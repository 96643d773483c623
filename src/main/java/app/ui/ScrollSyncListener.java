/*
 * Copies vertical scrolling from one RecyclerView onto others. Mode 0 scrolls every visible list
 * in a RecyclerView array for CompareActivity; any other mode scrolls one shown RecyclerView for
 * DiffActivity. The activity's flag is set around the copied scrollBy calls, so the scroll events
 * those calls cause are ignored instead of bouncing back.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ThemeActivity;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.DiffActivity;

public final class ScrollSyncListener extends RecyclerView.OnScrollListener {

    public final int mode;
    public final ThemeActivity owner;
    /**
     * A RecyclerView array in mode 0, a single RecyclerView otherwise.
     */
    public final Object views;

    public ScrollSyncListener(
            ThemeActivity themeActivity,
            Object views,
            int mode
    ) {
        this.mode = mode;
        this.owner = themeActivity;
        this.views = views;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int i) {
        int i2 = this.mode;
        ThemeActivity themeActivity = this.owner;
        Object obj = this.views;
        switch (i2) {
            case 0:
                CompareActivity compareActivity = (CompareActivity) themeActivity;
                // i is the vertical delta; zero deltas and horizontal movement are ignored.
                if (!compareActivity.scrollSyncing && i != 0) {
                    compareActivity.scrollSyncing = true;
                    for (RecyclerView recyclerView2 : (RecyclerView[]) obj) {
                        // 0 is View.VISIBLE, so hidden lists are not scrolled.
                        if (recyclerView2.getVisibility() == 0) {
                            recyclerView2.scrollBy(0, i);
                        }
                    }
                    compareActivity.scrollSyncing = false;
                    break;
                }
                break;
            default:
                DiffActivity diffActivity = (DiffActivity) themeActivity;
                if (!diffActivity.syncingScroll && i != 0) {
                    RecyclerView recyclerView3 = (RecyclerView) obj;
                    if (recyclerView3.isShown()) {
                        diffActivity.syncingScroll = true;
                        recyclerView3.scrollBy(0, i);
                        diffActivity.syncingScroll = false;
                    }
                }
                break;
        }
    }
}
