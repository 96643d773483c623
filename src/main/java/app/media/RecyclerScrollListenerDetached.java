/*
 * Mirrors a vertical scroll onto a group of RecyclerViews. For kind 0, each nonzero dy is replayed
 * with scrollBy on every visible view held in views. The host's scanning flag is raised around
 * that loop so replayed scrolls are not replayed again.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.CompareActivity;
import androidx.appcompat.app.AppCompatActivity;

// Kind 0 (CompareActivity list mirroring) of RecyclerScrollListener, moved here unchanged: nothing creates it
// (DiffActivity creates kind 1 only). This file stays out of the build.
public final class RecyclerScrollListenerDetached extends RecyclerView.OnScrollListener {
    public final int kind;
    public final AppCompatActivity host;
    public final Object views;

    public RecyclerScrollListenerDetached(AppCompatActivity activityHost, Object obj, int i) {
        super();
        this.kind = i;
        this.host = activityHost;
        this.views = obj;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 0:
                CompareActivity compareActivity = (CompareActivity) this.host;
                // If scrollBy re-enters this listener, scanning is already true and the nested
                // call returns at once, so a scroll is not echoed back and forth. Horizontal-only
                // scrolls (dy 0) are ignored.
                if (compareActivity.scanning || dy == 0) {
                    return;
                }
                compareActivity.scanning = true;
                for (RecyclerView recyclerView2 : (RecyclerView[]) this.views) {
                    // 0 is View.VISIBLE, so hidden or gone lists keep their position.
                    if (recyclerView2.getVisibility() == 0) {
                        recyclerView2.scrollBy(0, dy);
                    }
                }
                compareActivity.scanning = false;
                return;
        }
    }
}
