/*
 * Runs one of two jobs posted as a Runnable, picked by kind: writing a playback position through a
 * ProgressReporter's writer, or showing elapsed time on a TextView. Owner and state are untyped
 * and cast per kind, so each constructor must be given the matching pair. The ProgressReporter
 * constructor always sets kind 0, while the general constructor relies on its caller. A kind other
 * than 0 or 1 does nothing.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import app.dialog.Formatter;
import app.dialog.TaskRunnable;
import app.fs2.ProgressState;
import app.fs2.XFile;
import app.progress.WriterBase;
import app.util.HashUtils;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Kind picks the job. 0 writes playback progress, 1 shows elapsed time. (The player-event kind R8
 * merged in is the media3 copy in RenderedFrameForwarder.)
 */
public final class ProgressTask implements Runnable {
    public final int kind;
    public final long time;
    public final Object owner;
    public final Object state;

    public ProgressTask(ProgressReporter progressReporter, long time, long sourceKey, ProgressState progressState) {
        this.kind = 0;
        this.owner = progressReporter;
        this.time = time;
        this.state = progressState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                ProgressState reason = (ProgressState) this.state;
                long time = this.time;
                ProgressReporter reporter = (ProgressReporter) this.owner;
                Object result;
                // Any Throwable from the write becomes a Result.Failure instead of escaping run,
                // so the thread running this keeps going.
                try {
                    ((WriterBase) reporter.writer).write((XFile) reporter.file, time, reason);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                // The exception is unwrapped from the failure. A successful write leaves it null,
                // and nothing is logged.
                Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (exception != null) {
                    String name = reason.name();
                    Log.w("twig", "playback: progress report failed (" + name + "): " + exception.getMessage());
                    // The reporter's failed flag lets only the first failure post a TaskRunnable
                    // to its handler. Later failures are logged only, because this code never
                    // resets the flag.
                    if (!reporter.failed) {
                        reporter.failed = true;
                        ((Handler) reporter.handler).post(new TaskRunnable(reporter, 18, exception));
                    }
                }
                return;
            }
            case 1: {
                TextView textView = (TextView) this.owner;
                Draft draft = (Draft) this.state;
                long time = this.time;
                String text;
                Number duration = draft.size;
                // With a known duration the text is elapsed and total joined by " / ". If that
                // join yields null, or no duration is known, only the elapsed time is shown.
                if (duration != null) {
                    long duration2 = duration.longValue();
                    ThreadLocal cache = Formatter.cache;
                    text = HashUtils.concat(Formatter.formatTime(time), " / ", Formatter.formatTime(duration2));
                    if (text == null) {
                        ThreadLocal cache2 = Formatter.cache;
                        text = Formatter.formatTime(time);
                    }
                } else {
                    ThreadLocal cache3 = Formatter.cache;
                    text = Formatter.formatTime(time);
                }
                textView.setText(text);
                return;
            }
        }
    }

    public ProgressTask(Object owner, Object state, long time, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.time = time;
    }
}
