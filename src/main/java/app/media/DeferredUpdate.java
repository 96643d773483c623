package app.media;

import app.ui.BrowserFragment;
import recycler.RecyclerAdapterBase;
import checks.Intrinsics;

public final class DeferredUpdate implements Runnable {
    public final int kind;
    public final BrowserFragment fragment;

    public DeferredUpdate(BrowserFragment fileBrowserFragment, int i) {
        this.kind = i;
        this.fragment = fileBrowserFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BrowserFragment fileBrowserFragment = this.fragment;
                Intrinsics.checkNotNullParameter("", fileBrowserFragment);
                fileBrowserFragment.isStopped = false;
                if (fileBrowserFragment.lifecycleState >= 7 && fileBrowserFragment.binding != null) {
                    fileBrowserFragment.getViewModel().scanSelectedFiles();
                }
                break;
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
