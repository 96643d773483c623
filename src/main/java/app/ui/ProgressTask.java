package app.ui;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import app.analytics.ListenerEvent;
import app.analytics.PlayerEventDispatcher;
import app.anim.CueBundleAdapter;
import app.common.ExoPlayerDefaults;
import app.dialog.Formatter;
import app.dialog.TaskRunnable;
import app.fs2.ProgressState;
import app.fs2.XFile;
import app.player.PlayerCore;
import app.player.PlayerWrapper;
import app.progress.WriterBase;
import app.util.HashUtils;
import app.ui.listeners.CallbackHandler;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Kind picks the job. 0 writes playback progress, 1 shows elapsed time, and any other kind
 * forwards an event to the player.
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
                try {
                    ((WriterBase) reporter.writer).write((XFile) reporter.file, time, reason);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (exception != null) {
                    String name = reason.name();
                    Log.w("twig", "playback: progress report failed (" + name + "): " + exception.getMessage());
                    // The failed flag latches. Only the first failure is posted to the handler;
                    // later ones are only logged.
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
                // With a known size the text reads "elapsed / total". A null size, or a null built
                // string, falls back to the elapsed time alone.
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
            default: {
                androidx.media3.exoplayer.video.I_2 videoEvents = (androidx.media3.exoplayer.video.I_2) this.owner;
                String tag = ExoPlayerDefaults.tag;
                PlayerCore player = ((PlayerWrapper) videoEvents.b).player;
                PlayerEventDispatcher eventDispatcher = player.dispatcher;
                ListenerEvent eventTime = eventDispatcher.beginEvent();
                eventDispatcher.queueEvent(eventTime, 26, new CallbackHandler(eventTime, this.state, this.time));
                // Identity check. Listeners hear the event only while the player's session is
                // still the one captured when this task was built.
                if (player.currentSession == this.state) {
                    CueBundleAdapter event = new CueBundleAdapter(28);
                    player.listeners.sendEvent(26, event);
                }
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
