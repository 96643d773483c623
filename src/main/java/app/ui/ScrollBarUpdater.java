/*
 * Recomputes the hex view's row layout for the width of a given position, then posts a follow-up
 * task to the list. It does this only while its job is still active, so a run after the job ends
 * does nothing.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.TaskRunnable2;
import com.dormeno.app.ui.FastScrollBar;

public final class ScrollBarUpdater implements Runnable {
    public final kotlinx.coroutines.Job job;
    public final long position;
    public final HexViewerAdapter adapter;
    public final RecyclerView list;
    public final FastScrollBar scrollBar;

    public ScrollBarUpdater(long j, HexViewerAdapter hexViewerAdapter, RecyclerView recyclerView, kotlinx.coroutines.Job scrollJob, FastScrollBar fastScrollBar) {
        this.job = scrollJob;
        this.position = j;
        this.adapter = hexViewerAdapter;
        this.list = recyclerView;
        this.scrollBar = fastScrollBar;
    }

    @Override
    public final void run() {
        kotlinx.coroutines.Job scrollJob = this.job;
        HexViewerAdapter adapter = this.adapter;
        View list = this.list;
        FastScrollBar bar = this.scrollBar;

        if (scrollJob.isActive()) {
            // Reading the field makes sure the helper class is initialized.
            kotlin.text.Regex prefix = HexDigits.HEX_PREFIX;
            // The digit count of position is passed on as addressWidth, and the adapter uses it to
            // work out a bytes-per-row value.
            int addressWidth = HexDigits.digitCount(this.position);
            int newBpr = adapter.computeBytesPerRow(addressWidth);
            // A non-positive result keeps the current layout, and the post below still happens.
            if (newBpr > 0) {
                adapter.updateLayout(newBpr, addressWidth, false);
            }
            list.post(new TaskRunnable2(bar, list, adapter, 14));
        }
    }
}
