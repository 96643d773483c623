/*
 * Runs one job chosen by kind. Kind 0 sends every path collected in ScanState.pendingPaths to the
 * media scanner, and does nothing while ScanState.appContext is null or no path is pending.
 */
package app.dialog;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;

import app.ui.QueueManager;
import app.fs2.XFile;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runnable whose job is picked by kind. 0 flushes ScanState.pendingPaths to the media scanner. The
 * other kinds (1, and the LoadQueue drain) are in TaskRunnerDetached.
 */
public final class TaskRunner implements Runnable {
    public final int kind;

    public TaskRunner(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        XFile fileItem;
        switch (this.kind) {
            case 0:
                Context context = ScanState.appContext;
                if (context == null) {
                    return;
                }
                LinkedHashSet linkedHashSet = ScanState.pendingPaths;
                Object[] array;
                // Copying and clearing inside one lock on the set means a thread that also
                // synchronizes on it cannot add a path that is cleared without being copied.
                synchronized (linkedHashSet) {
                    if (linkedHashSet.isEmpty()) {
                        return;
                    }
                    array = linkedHashSet.toArray(new String[0]);
                    linkedHashSet.clear();
                }
                try {
                    // The scan runs outside the lock; null MIME types and a null callback leave
                    // type detection to the scanner and ask for no completion notice.
                    MediaScannerConnection.scanFile(context, (String[]) array, null, null);
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
                return;
        }
    }
}
