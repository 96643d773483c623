package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.fs2.XFile;
import app.progress.WriterBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The playback session of one streamed file: the reporting file system ([writer]) and the file,
 * with one worker thread so reports reach the server one at a time and in order.
 */
public final class ProgressReporter {
    public final Context context;
    public final WriterBase writer;
    public final XFile file;
    public final ExecutorService executor;
    /** The main thread's handler: the first failed report is shown there (ProgressTask kind 0). */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Latches after the first failed report, so only that one is shown. */
    public volatile boolean failed;

    public ProgressReporter(Context context, WriterBase writer, XFile file) {
        this.context = context;
        this.writer = writer;
        this.file = file;
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "twig-session");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** The resume position (ms) the server keeps for [file] (blocking; call off the UI thread). */
    public final long fetchResumePosition() {
        return this.writer.fetchResumePosition(this.file);
    }
}
