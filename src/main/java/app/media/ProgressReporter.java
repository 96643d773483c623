/*
 * Runs one of two jobs, with the kind set by whichever constructor was used. Kind 0 sends a
 * playback progress update for a file through the ResultSource's backend, logs any failure and
 * posts only the first failure to the source's handler. Kind 1 delivers a first-rendered-frame
 * event from a Media3 video event dispatcher to the player's analytics collector. It also reaches
 * the player's listeners when the frame belongs to the player's current video output.
 */
package app.media;

import android.os.Handler;
import android.util.Log;

import app.ftp.ArchiveReader;
import app.net.TaskRunnable;
import app.dialog.FileProvider;
import app.xfile.UpdateReason;
import app.fs2.XFile;

public final class ProgressReporter implements Runnable {
    public final int kind;
    public final Object target;
    public final long timestamp;
    public final Object payload;

    public ProgressReporter(androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher host, Object payload, long timestampMs) {
        this.kind = 1;
        this.target = host;
        this.payload = payload;
        this.timestamp = timestampMs;
    }

    /**
     * Kind 0 keeps durationMs in the timestamp field, which run passes on as the reported
     * position.
     */
    public ProgressReporter(ResultSource source, long durationMs, long timestampMs, UpdateReason reason) {
        this.kind = 0;
        this.target = source;
        this.timestamp = durationMs;
        this.payload = reason;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        long timestamp = this.timestamp;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ResultSource resultsource = (ResultSource) target;
                l2.h_2.e("this$0", resultsource);
                UpdateReason updatereason = (UpdateReason) payload;
                Object f;
                // Any Throwable from the report is captured in f instead of propagating out of
                // run.
                try {
                    FileProvider backend = (FileProvider) resultsource.backend;
                    XFile file = (XFile) resultsource.file;
                    ((ArchiveReader) backend).reportProgress(file, timestamp, updatereason);
                    f = W1.i.a;
                } catch (Throwable t) {
                    f = l3.d_2.E(t);
                }
                Throwable a = W1.e_2.a(f);
                // A non-null a means the report failed; it is logged together with the reason
                // name.
                if (a != null) {
                    Log.w("twig", "playback: progress report failed (" + updatereason.name() + "): " + a.getMessage());
                    // reported limits the handler notification to once per ResultSource; later
                    // failures are only logged.
                    if (!resultsource.reported) {
                        resultsource.reported = true;
                        ((Handler) resultsource.handler).post(new TaskRunnable(resultsource, 14, a));
                        return;
                    }
                    return;
                }
                return;
            default:
                String ignored = a0.G_2.a_3;
                // The dispatcher's listener is the player's ComponentListener, and the owning
                // ExoPlayerImpl is reached through it.
                androidx.media3.exoplayer.ExoPlayerImpl player = ((androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener) ((androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) target).listener).this$0;
                androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector collector = (androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector) player.analyticsCollector;
                androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime = collector.generateReadingMediaPeriodEventTime();
                // Analytics listeners receive event 26 with the output that rendered and its
                // timestamp.
                collector.sendEvent(eventTime, 26, listener -> listener.onRenderedFirstFrame(eventTime, payload, timestamp));
                // Player listeners hear about the first frame only if the output that rendered it
                // is still the player's videoOutput; a frame from any other output stops here.
                if (player.videoOutput == payload) {
                    androidx.media3.common.util.ListenerSet.Event<androidx.media3.common.Player.Listener> event = androidx.media3.common.Player.Listener::onRenderedFirstFrame;
                    player.listeners.sendEvent(26, event);
                    return;
                }
                return;
        }
    }
}
