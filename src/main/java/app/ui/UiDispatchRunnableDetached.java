package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

import com.dormeno.app.ui.MediaPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

// Kind 2 of UiDispatchRunnable (drop the buffering timeout of a load): nothing in the program
// creates it. Moved here unchanged; this file stays out of the build.
public final class UiDispatchRunnableDetached implements Runnable {
    public final int id;
    public final int kind;
    public final Object payload;
    public final Object target;

    public UiDispatchRunnableDetached(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.id = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 2:
                MediaPlayerActivity mediaPlayerActivity2 = (MediaPlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(mediaPlayerActivity2, "this$0");
                ExoPlayer player = (ExoPlayer) this.payload;
                Intrinsics.checkNotNullParameter(player, "$p");
                // Stale callbacks, from an older load or a replaced player, leave the buffering
                // timeout in place.
                if (this.id == mediaPlayerActivity2.loadId && mediaPlayerActivity2.player == player) {
                    mediaPlayerActivity2.handler.removeCallbacks(mediaPlayerActivity2.bufferingTimeoutRunnable);
                    return;
                }
                return;
        }
    }
}
