/*
 * Watches a directory path and, on an event, schedules one deferred update of the owning browser
 * 400 ms later.
 */
package app.media;

import app.ui.BrowserFragment;
import android.os.FileObserver;

public final class DirectoryWatcher extends FileObserver {

  public final BrowserFragment owner;

  public DirectoryWatcher(String path, BrowserFragment fileBrowserFragment) {
    super(path, 968);
    this.owner = fileBrowserFragment;
  }

  @Override
  public final void onEvent(int i, String str) {
    BrowserFragment e = this.owner;
    // isStopped debounces a burst of events: while it stays set, later events are ignored and no
    // further update is posted.
    if (e.isStopped) return;
    e.isStopped = true;
    e.mainHandler.postDelayed(new DeferredUpdate(e, 0), 400L);
  }
}
