/*
 * Runnable whose run ignores kind and always takes the same path. It reads owner as a media3 video
 * renderer event dispatcher and reaches the player core through the dispatcher's PlayerWrapper
 * listener. It then queues event 26 on that core's dispatcher, carrying state and time. When state
 * is the player's current session, it also sends event 26 to the core's listeners.
 */
package app.ui;

import app.analytics.ListenerEvent;
import app.analytics.PlayerEventDispatcher;
import app.anim.CueBundleAdapter;
import app.common.ExoPlayerDefaults;
import app.player.PlayerCore;
import app.player.PlayerWrapper;
import app.ui.listeners.CallbackHandler;

/**
 * The default kind R8 merged into ProgressTask: media3's internal dispatch of a video renderer
 * event (androidx.media3.exoplayer.video.I_2) to the analytics listeners. Library copy; the app
 * never reaches it (stays out).
 */
public final class RenderedFrameForwarder implements Runnable {
    public final int kind;
    public final long time;
    public final Object owner;
    public final Object state;

    public RenderedFrameForwarder(Object owner, Object state, long time, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.time = time;
    }

    @Override
    public final void run() {
        // The switch has only a default branch, so the value of kind never changes what run does.
        switch (this.kind) {
            default: {
                androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher videoEvents = (androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) this.owner;
                String tag = ExoPlayerDefaults.tag;
                // The cast assumes the dispatcher's listener is a PlayerWrapper; any other
                // listener makes run throw ClassCastException.
                PlayerCore player = ((PlayerWrapper) videoEvents.listener).player;
                PlayerEventDispatcher eventDispatcher = player.dispatcher;
                // The same beginEvent result goes both to queueEvent and into the CallbackHandler,
                // so the two share one event instance.
                ListenerEvent eventTime = eventDispatcher.beginEvent();
                eventDispatcher.queueEvent(eventTime, 26, new CallbackHandler(eventTime, this.state, this.time));
                // This is a reference comparison: the listener event is sent only when state is
                // the very object held as the current session.
                if (player.currentSession == this.state) {
                    CueBundleAdapter event = new CueBundleAdapter(28);
                    player.listeners.sendEvent(26, event);
                }
                return;
            }
        }
    }
}
