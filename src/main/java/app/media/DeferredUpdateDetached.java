package app.media;

import app.ui.BrowserFragment;
import recycler.RecyclerAdapterBase;
import checks.Intrinsics;

// The default kind of DeferredUpdate, moved here unchanged: its only creator, NodeUpdateAction (kind 1),
// stays out. This file stays out of the build.
public final class DeferredUpdateDetached implements Runnable {
    public final int kind;
    public final BrowserFragment fragment;

    public DeferredUpdateDetached(BrowserFragment fileBrowserFragment, int i) {
        this.kind = i;
        this.fragment = fileBrowserFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                BrowserFragment fileBrowserFragment2 = this.fragment;
                if (fileBrowserFragment2.binding != null) {
                    RecyclerAdapterBase recyclerAdapterBase = fileBrowserFragment2.adapter;
                    if (recyclerAdapterBase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    recyclerAdapterBase.refresh();
                }
                break;
        }
    }
}
