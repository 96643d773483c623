/*
 * Runnable acting on one BrowserFragment. Only kind 0 does work, clearing the fragment's stopped
 * flag and reloading its view model, and every other kind throws IllegalArgumentException.
 */
package app.media;

import app.ui.BrowserFragment;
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
                // The reload is skipped unless the fragment is resumed and its binding still
                // exists, so a run after the view is gone only clears the flag.
                if (fileBrowserFragment.isResumed() && fileBrowserFragment.binding != null) {
                    fileBrowserFragment.getViewModel().reload();
                }
                break;
            // The other kinds (NodeUpdateAction's kind 1, which stays out) moved to DeferredUpdateDetached.
            default:
                throw new IllegalArgumentException("DeferredUpdate kind " + this.kind);
        }
    }
}
