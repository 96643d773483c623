/*
 * Runs as a two-argument Kotlin suspend lambda whose body never suspends. invokeSuspend starts a
 * background thread and returns Unit at once, so the coroutine completes before any connection is
 * made. The worker does the blocking lookup, connect and resolve, then hands a single result, a
 * file or null, to the UI thread.
 */
package playback;

import android.widget.Toast;

import app.dialog.ConnectionRegistry;
import app.dialog.SavedConnection;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import com.dormeno.app.R;
import com.dormeno.app.ui.MediaPlayerActivity;

/**
 * Opens a file from the playback history whose saved connection ([connectionId], its login URI)
 * may not be connected yet: connects it and resolves [filePath] on a worker thread, then, on the
 * UI thread, points the player at the file, enables the controls and loads the media. When the
 * connection is gone or fails, the player shows the network error and closes.
 */
public final class HistoryConnectionLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MediaPlayerActivity activity;
    public final String connectionId;
    public final String filePath;

    public HistoryConnectionLoader(kotlin.coroutines.Continuation completion, MediaPlayerActivity activity, String connectionId, String filePath) {
        super(2, completion);
        this.activity = activity;
        this.connectionId = connectionId;
        this.filePath = filePath;
    }

    /**
     * Each call builds a fresh instance through create with the given completion and runs it;
     * create ignores the first argument.
     */
    @Override public final Object invoke(Object p1, Object p2) {
        return ((HistoryConnectionLoader) create(p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new HistoryConnectionLoader(completion, activity, connectionId, filePath);
    }

    @Override public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any thread is started.
        kotlin.ResultKt.throwOnFailure(result);
        Thread thread = new Thread(() -> {
            XFile file = null;
            try {
                SavedConnection conn = ConnectionRegistry.findSaved(activity, connectionId);
                if (conn != null) {
                    // The callback ignores its argument and returns Unit; the returned scheme
                    // picks the file system that resolves filePath.
                    String scheme = ConnectionRegistry.connect(activity, conn, dialect -> kotlin.Unit.INSTANCE);
                    FileSystem fileSystem = FileSourceFactory.forScheme(scheme);
                    if (fileSystem != null) {
                        file = fileSystem.resolve(filePath);
                    }
                }
            } catch (Throwable th) {
                android.util.Log.w("twig", "player: history connection failed: " + th.getMessage());
                file = null;
            }
            XFile resolved = file;
            activity.runOnUiThread(() -> {
                // The activity may have closed while the worker ran; in that case nothing is
                // touched.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (resolved == null) {
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                activity.currentFile = resolved;
                activity.binding.btnPlay.setEnabled(true);
                activity.binding.btnAudio.setEnabled(true);
                activity.binding.btnSubtitles.setEnabled(true);
                activity.binding.btnScale.setEnabled(true);
                activity.loadMedia();
            });
        }, "twig-history-conn");
        // As a daemon, this thread does not by itself keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        return kotlin.Unit.INSTANCE;
    }
}
