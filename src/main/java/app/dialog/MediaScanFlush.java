package app.dialog;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.LinkedHashSet;

/**
 * Hands the paths queued in AppState.pendingItems to the media scanner in one call (posted,
 * debounced, by CommandDefaults.markForScan; was case 0 of BackgroundTask).
 */
public final class MediaScanFlush implements Runnable {

    @Override
    public final void run() {
            Context context = AppState.context;
            if (context != null) {
                LinkedHashSet linkedHashSet = AppState.pendingItems;
                String[] paths = null;
                // Paths are copied and cleared under the lock, and the scan runs outside it,
                // so new paths can be queued during a scan.
                synchronized (linkedHashSet) {
                    if (linkedHashSet.isEmpty()) {
                        return;
                    }
                    Object[] array = linkedHashSet.toArray(new String[0]);
                    linkedHashSet.clear();
                    paths = (String[]) array;
                }
                try {
                    MediaScannerConnection.scanFile(context, paths, null, null);
                    return;
                } catch (Throwable th) {
                    // Scanner failures are swallowed, and the drained paths are not re-queued.
                    T3.d_2.t(th);
                    return;
                }
            }
            return;
    }
}
