/*
 * Stores a looked-up link target in ThumbnailLoader's shared cache with the current
 * elapsedRealtime time. It then takes the key's waiting list and fills in each row still waiting.
 */
package app.ui;

import android.os.SystemClock;
import android.util.LruCache;
import android.widget.TextView;

import java.util.List;

/**
 * On the main thread: caches a link's target text for its CacheKey and shows it on the rows that
 * wait for it (was app.dialog.TaskRunnable kind 8).
 */
public final class LinkTargetApply implements Runnable {
    public final Object owner;
    public final Object payload;

    public LinkTargetApply(Object obj, Object obj2) {
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
                {
                    CacheKey cacheKey = (CacheKey) this.owner;
                    LruCache cache = ThumbnailLoader.cache;
                    long now = SystemClock.elapsedRealtime();
                    String text = (String) this.payload;
                    cache.put(cacheKey, new CacheEntry2(now, text));
                    // Removing the list lets later requests for the key use the cache instead of
                    // waiting; a key without waiters yields null and the run ends.
                    Iterable waiting = (List) ThumbnailLoader.pendingRequests.remove(cacheKey);
                    if (waiting != null) {
                        for (WaitingViewToken waitingViewToken : (Iterable<WaitingViewToken>) waiting) {
                            TextView textView = (TextView) waitingViewToken.view.get();
                            // A row is updated only if its view is still held, its tag is still
                            // the same token (the row was not rebound) and the target is not null;
                            // a null target is cached but shown nowhere.
                            if (textView != null && textView.getTag(2131231082) == waitingViewToken.token && text != null) {
                                ThumbnailLoader.showText(textView, text);
                            }
                        }
                    }
                    return;
                }
    }
}
