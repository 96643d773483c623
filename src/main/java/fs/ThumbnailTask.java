package fs;

import android.content.Context;

import java.util.List;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.ui.ThumbnailCache;

/**
 * Background part of BrowserFragment.rebuildThumbnails for one folder: the cached thumbnails of
 * its first limit files are dropped, so the list makes them again when it shows them. onDone runs
 * on the main thread afterwards, also when the folder cannot be listed.
 */
public final class ThumbnailTask implements Runnable {
    public final kotlin.jvm.functions.Function0 onDone;
    public final Context context;
    public final XFile dir;
    public final int limit;

    public ThumbnailTask(kotlin.jvm.functions.Function0 onDone, Context context, XFile dir, int limit) {
        this.onDone = onDone;
        this.context = context;
        this.dir = dir;
        this.limit = limit;
    }

    @Override
    public final void run() {
        try {
            List<XFile> children = FileSourceFactory.fileSystemOf(dir).listFiles(dir);
            int done = 0;
            for (XFile child : children) {
                if (done >= limit) {
                    break;
                }
                if (!child.isDir) {
                    ThumbnailCache.invalidate(context, child);
                    done++;
                }
            }
        } catch (Throwable e) {
            // An unreadable folder only ends its part early.
        }
        ThumbnailCache.mainHandler.post(() -> onDone.invoke());
    }
}
