/*
 * Sets up a media metrics playback session for a player. run gets the platform media metrics
 * service through the context and wraps a new playback session in a MetricsListener. It can add
 * that listener to the player's analytics collector, then stores the session's id in the shared
 * holder. The constructor always sets mode 1, so run always takes its default branch.
 */
package app.ui;

import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;

import app.archive.ProfileAdapter;

/**
 * STAYS OUT (not built). Mode 1 of IconOrSessionTask, moved here unchanged: media3's setup of a
 * media metrics playback session (ExoPlayerImpl's own code), which nothing of the program creates.
 */
final class IconOrSessionTaskDetached implements Runnable {
    public final int mode;
    public final android.content.Context context;
    public final Object primary;
    public final Object secondary;
    /**
     * enabled only decides whether the listener joins the analytics collector; the session id is
     * stored either way.
     */
    public final boolean enabled;

    public IconOrSessionTaskDetached(android.content.Context context, boolean enabled, playback.ExoPlayerImpl player, analytics.SessionIdHolder sessions) {
        this.mode = 1;
        this.context = context;
        this.enabled = enabled;
        this.primary = player;
        this.secondary = sessions;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                android.content.Context ctx2 = context;
                boolean finished = enabled;
                playback.ExoPlayerImpl player = (playback.ExoPlayerImpl) primary;
                analytics.SessionIdHolder sessions = (analytics.SessionIdHolder) secondary;
                // getSystemService gives null when the platform has no media metrics service; run
                // then logs a warning and returns before touching the player or the holder.
                MediaMetricsManager manager = (MediaMetricsManager) ctx2.getSystemService("media_metrics");
                analytics.MetricsListener playbackSession;
                if (manager == null) {
                    playbackSession = null;
                } else {
                    playbackSession = new analytics.MetricsListener(ctx2, manager.createPlaybackSession());
                }
                if (playbackSession == null) {
                    mediautil.MediaLog.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                }
                if (finished) {
                    analytics.PlayerEventDispatcher eventDispatcher = player.analyticsCollector;
                    // getClass() throws NullPointerException when the player has no analytics
                    // collector, before anything is added.
                    eventDispatcher.getClass();
                    eventDispatcher.metricsListener.add(playbackSession);
                }
                final LogSessionId sessionId2 = playbackSession.platformSession.getSessionId();
                // The id is checked and replaced under the holder's monitor. The check requires
                // the holder to still hold LOG_SESSION_ID_NONE, so a holder takes one session id.
                synchronized (sessions) {
                    ProfileAdapter profileAdapter = sessions.profile;
                    profileAdapter.getClass();
                    shared.CloseableUtil.checkState(((LogSessionId) profileAdapter.delegate).equals(LogSessionId.LOG_SESSION_ID_NONE));
                    profileAdapter.delegate = sessionId2;
                }
        }
    }
}
