package app.ui;

import androidx.media3.exoplayer.MediaSourceList;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import android.util.Pair;

/**
 * The player-event case R8 merged into TerminalRunnable (constructor with e0.Z_2 and the default
 * branch of run()): a copy of media3's internal MediaSourceEventListener dispatch. Library copy;
 * the app never reaches it (stays out).
 */
public final class PlayerEventForwarder implements Runnable {
    public final int mode;
    public final int key;
    public final Object host;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public PlayerEventForwarder(MediaSourceList.ForwardingEventListener playerHost, Pair pair, LoadEventInfo eventInfo, MediaLoadData eventData, int i) {
        this.mode = 3;
        this.host = playerHost;
        this.primary = pair;
        this.tertiary = eventInfo;
        this.secondary = eventData;
        this.key = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
                default: {
                    MediaSourceList.ForwardingEventListener play = (MediaSourceList.ForwardingEventListener) this.host;
                    Pair pair = (Pair) this.primary;
                    Object obj2 = pair.first;
                    Object second = pair.second;
                    play.this$0.eventListener.onLoadStarted((Integer) obj2, (MediaSource.MediaPeriodId) second, (LoadEventInfo) this.tertiary, (MediaLoadData) this.secondary, this.key);
                    break;
                }
        }
    }
}
