/*
 * Static state shared by the media-scan flush: pending paths in insertion order, a main-thread
 * Handler, the kind-0 runner and the context it needs.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

public abstract class ScanState {
    public static final TaskRunner scanTask = new TaskRunner(0);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final LinkedHashSet pendingPaths = new LinkedHashSet();
    public static Context appContext;
}
