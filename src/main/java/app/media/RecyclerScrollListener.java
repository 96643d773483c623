/*
 * Mirrors vertical scrolling of one list onto another in DiffActivity: each scroll by dy is
 * replayed on the views list. The activity's syncingScroll flag keeps the mirrored scroll from
 * echoing back.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.DiffActivity;
import androidx.appcompat.app.AppCompatActivity;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final AppCompatActivity host;
    public final Object views;

    public RecyclerScrollListener(AppCompatActivity activityHost, Object obj, int i) {
        super();
        this.kind = i;
        this.host = activityHost;
        this.views = obj;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            // Kind 0 (nothing creates it) moved to RecyclerScrollListenerDetached.
            default:
                DiffActivity diffActivity = (DiffActivity) this.host;
                // Skips when a mirror is already in progress, when there is no vertical movement,
                // or when the target list is not shown; dx is never mirrored.
                if (diffActivity.syncingScroll || dy == 0 || !((RecyclerView) this.views).isShown()) {
                    return;
                }
                // The flag stays set only around scrollBy, so any listener of this kind that the
                // scroll triggers returns early.
                diffActivity.syncingScroll = true;
                ((RecyclerView) this.views).scrollBy(0, dy);
                diffActivity.syncingScroll = false;
                return;
        }
    }
}
