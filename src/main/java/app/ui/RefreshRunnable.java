/*
 * Runs one of two deferred refresh steps on a BrowserFragment, picked by kind. Kind 0 clears
 * isCancelled and, only when the fragment is resumed and has a binding, schedules a trash check
 * and relists entries. Any other kind redraws every row through the adapter when a binding exists.
 */
package app.ui;

import T2.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final BrowserFragment owner;

    public RefreshRunnable(BrowserFragment owner, int kind) {
        this.kind=kind;
        this.owner = owner;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0: {
                BrowserFragment browserFragment = owner;
                Intrinsics.e("this$0", browserFragment);
                // Cleared even when the refresh below is skipped.
                browserFragment.isCancelled = false;
                if (browserFragment.isResumed() && browserFragment.binding != null) {
                    BrowserViewModel fileItemViewModel = browserFragment.getViewModel();

                    fileItemViewModel.scheduleTrashCheck(false);

                    // The entries from listEntries go back into refreshEntries with true.
                    fileItemViewModel.refreshEntries(fileItemViewModel.listEntries(), true);
                }
                return;
            }
            default: {
                BrowserFragment browserFragment = owner;
                Intrinsics.e("this$0", browserFragment);
                // Without a binding nothing is redrawn.
                if (browserFragment.binding != null) {
                    RecyclerView.Adapter recyclerAdapter = browserFragment.adapter;
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                        return;
                    }
                    Intrinsics.h("adapter");
                    throw null;
                }
                return;
            }
        }
    }

}
