package app.ui;

import app.fs2.XFile;
import app.localfs.LocalFileSystem;

/**
 * Reads a symbolic link's target off the main thread for ThumbnailLoader (the link rows' target
 * text) and posts it to LinkTargetApply (was app.dialog.TaskRunnable2 kind 6).
 */
public final class LinkTargetLookup implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * This constructor stores xFile in third and obj2 in second.
     */
    public LinkTargetLookup(int i, XFile xFile, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.third = xFile;
        this.second = obj2;
    }

    @Override
    public final void run() {
            {
                LocalFileSystem linkResolver = (LocalFileSystem) this.first;
                XFile file = (XFile) this.third;
                CacheKey cacheKey = (CacheKey) this.second;
                Object result;
                try {
                    result = linkResolver.readLink(file);
                } catch (Throwable th) {
                    result = T3.d_2.t(th);
                }
                // target is null when readLink threw, and the null is still posted.
                String target = (String) (!(result instanceof kotlin.Result.Failure) ? result : null);
                ThumbnailLoader.mainHandler.post(new LinkTargetApply(cacheKey, target));
                return;
            }
    }
}
