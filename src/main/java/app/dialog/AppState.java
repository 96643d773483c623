/*
 * Shared static state for the package: a mutable application Context, a Handler bound to the main
 * looper, an insertion-ordered pending set that drops duplicates, and one BackgroundTask built
 * with 0.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

public abstract class AppState {
    public static Context context;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final LinkedHashSet pendingItems = new LinkedHashSet();
    public static final BackgroundTask cache = new BackgroundTask(0);
}
