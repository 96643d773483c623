package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

import com.dormeno.app.ui.MediaPlayerActivity;

/**
 * Posted to the player screen's handler when the first read of a remote media source returns
 * data (ActivityTask kind 0, through TrackingReadableSource): the connection answers, so the 10 s
 * load timeout of that load is withdrawn. A load that was replaced meanwhile (another request id
 * or another player) is left alone.
 */
public final class ToastTask implements Runnable {
    public final int requestId;
    public final MediaPlayerActivity activity;
    public final ExoPlayer player;

    public ToastTask(int requestId, MediaPlayerActivity activity, ExoPlayer player) {
        this.requestId = requestId;
        this.activity = activity;
        this.player = player;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaPlayerActivity activity = this.activity;
        if (this.requestId == activity.getCurrentRequestId() && activity.getPlayer() == this.player) {
            activity.getHandler().removeCallbacks(activity.getLoadTimeoutRunnable());
        }
    }
}
