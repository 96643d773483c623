/*
 * Process-wide state for the dialogs package. MediaTask kind 0 drains pendingPaths into one media
 * scan while holding the set's own lock.
 */
package app.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

public abstract class AppGlobals {
    public static Context context;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final LinkedHashSet pendingPaths = new LinkedHashSet();
    public static final MediaTask mediaTask = new MediaTask(0);
}
