/*
 * Watches one path and turns its file events into a single delayed refresh of a BrowserFragment.
 */
package app.ui;

import android.os.FileObserver;

public final class FileChangeObserver extends FileObserver {
    public final BrowserFragment owner;

    public FileChangeObserver(String file, BrowserFragment browserFragment) {
        super(file, 968);
        this.owner = browserFragment;
    }

    @Override // android.os.FileObserver
    public final void onEvent(int type, String path) {
        BrowserFragment browserFragment = this.owner;
        // Once isCancelled is set, further events post nothing, so a burst of events yields one
        // RefreshRunnable run on the main handler 400 ms later. New events post again only after
        // the flag is false again.
        if (!browserFragment.isCancelled) {
            browserFragment.isCancelled = true;
            browserFragment.mainHandler.postDelayed(new RefreshRunnable(browserFragment, 0), 400L);
        }
    }
}
