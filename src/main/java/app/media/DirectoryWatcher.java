package app.media;

import android.os.FileObserver;

public final class DirectoryWatcher extends FileObserver {

  public final FileBrowserFragment owner;

  public DirectoryWatcher(String path, FileBrowserFragment fileBrowserFragment) {
    super(path, 968);
    this.owner = fileBrowserFragment;
  }

  @Override
  public final void onEvent(int i, String str) {
    FileBrowserFragment e = this.owner;
    // Only the first event of a burst schedules the 400 ms delayed update.
    if (e.isStopped) return;
    e.isStopped = true;
    e.mainHandler.postDelayed(new DeferredUpdate(e, 0), 400L);
  }
}
