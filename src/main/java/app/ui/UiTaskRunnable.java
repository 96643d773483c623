/*
 * Runs one of three small player tasks, chosen by kind. Kind 3 passes value to an audio-focus
 * listener as its focus change. Kind 4 sends an analytics event for the renderer at index value.
 * Any other kind sets the player's audio session id state to value. The first constructor takes
 * kind from its caller, while the second always sets kind 4. target must be of the type that the
 * chosen kind casts to, or run throws ClassCastException.
 */
package app.ui;

import androidx.media3.common.audio.AudioFocusRequestCompat;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.ExoPlayerImplInternal;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import android.os.Looper;
import android.text.Layout;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TextViewerBinding;
import com.dormeno.app.dialog.MultiActionRunnable;
import androidx.media3.common.util.HandlerWrapper;

public final class UiTaskRunnable implements Runnable {
    /**
     * Only 3 and 4 are matched explicitly, and every other kind falls to the session-id branch.
     */
    public final int kind;
    public final Object target;
    public final int value;

    public UiTaskRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                ((AudioFocusRequestCompat.OnAudioFocusChangeListenerHandlerCompat) this.target).listener.onAudioFocusChange(this.value);
                return;
            case 4: {
                ExoPlayerImplInternal player = (ExoPlayerImplInternal) this.target;
                // Indexing with value fails if it is outside the renderers array, before any event
                // is sent.
                player.renderers[this.value].primaryRenderer.getTrackType();
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) player.analyticsCollector;
                // The event time comes from the media period currently being read, so the event is
                // attributed to that period.
                collector.sendEvent(collector.generateReadingMediaPeriodEventTime(), 1033, listener -> { });
                return;
            }
            default: {
                AudioRendererEventListener.EventDispatcher owner = (AudioRendererEventListener.EventDispatcher) this.target;
                owner.getClass();
                String tag = a0.G_2.a;
                BackgroundThreadStateHandler listeners = ((ExoPlayerImpl.ComponentListener) owner.listener).this$0.audioSessionIdState;
                int index = this.value;
                com.google.common.base.Function<Integer, Integer> event = unused -> index;
                listeners.getClass();
                // The boolean passed here is true only when run on the looper of the state's
                // foreground handler.
                u.g_2.t(Looper.myLooper() == listeners.foregroundHandler.getLooper());
                // pendingOperations is raised before the background runnable is queued. The
                // foreground state is then set to value immediately, without waiting for the
                // background work.
                listeners.pendingOperations++;
                listeners.runInBackground(new MultiActionRunnable(listeners, 26, event));
                Integer previous = (Integer) listeners.foregroundState;
                listeners.updateStateInForeground(index);
                return;
            }
        }
    }


    /**
     * Argument order differs from the first constructor: the player comes first, then the renderer
     * index. The boolean is not stored.
     */
    public UiTaskRunnable(ExoPlayerImplInternal player, int value, boolean flag) {
        this.kind = 4;
        this.target = player;
        this.value = value;
    }
}
