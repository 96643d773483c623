/*
 * Runnable that carries out one of ten actions on a MediaPlayerActivity, picked by the code given
 * at construction. They cover retrying playback, reporting a timeout, hiding video controls,
 * dimming the window, turning off screen keep-awake, hiding the overlay text, falling back to the
 * start frame, building the play queue, laying out the video surface and updating the subtitle
 * layout. Each branch reads the activity's state at the moment run is called.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.databinding.MediaPlayerBinding;
import app.fs2.XFile;
import com.dormeno.app.ui.MediaPlayerActivity;

import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;
import androidx.media3.exoplayer.ExoPlayer;

public final class MediaPlayerTask implements Runnable {

    /**
     * Codes 0 to 8 pick their own branches; every other value, negatives included, updates the
     * subtitle layout.
     */
    public final int action;

    public final MediaPlayerActivity activity;

    public MediaPlayerTask(MediaPlayerActivity mediaPlayerActivity, int i) {
        this.action = i;
        this.activity = mediaPlayerActivity;
    }

    @Override
    public final void run() {
        Object objT;
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        int i = 0;
        switch (this.action) {
            case 0:
                T2.i.e("this$0", mediaPlayerActivity);
                mediaPlayerActivity.retryPlayback();
                break;
            case 1:
                ExoPlayer player = mediaPlayerActivity.getPlayer();
                // Only with a player present is a SocketTimeoutException passed to onPlayerError,
                // so the timeout goes through the activity's normal error path.
                if (player != null) {
                    mediaPlayerActivity.onPlayerError(player, new SocketTimeoutException("Connection timed out"));
                }
                break;
            case 2:
                if (mediaPlayerActivity.isVideo()) {
                    ExoPlayer currentPlayer = mediaPlayerActivity.getPlayer();
                    // Controls hide only for video while it plays, when the user is neither
                    // seeking nor touching the screen.
                    if (currentPlayer != null && currentPlayer.isPlaying() && !mediaPlayerActivity.isSeeking() && !mediaPlayerActivity.getTouchActive()) {
                        mediaPlayerActivity.setControlsVisible(false);
                    }
                }
                break;
            case 3:
                // brightnessOverridden is set before brightness drops to 0.05 on the window's 0 to 1 scale.
                mediaPlayerActivity.setBrightnessOverridden(true);
                // The attributes are changed and then set back through setAttributes, without
                // which the window would not apply the new brightness.
                Window window = mediaPlayerActivity.getWindow();
                WindowManager.LayoutParams attributes = mediaPlayerActivity.getWindow().getAttributes();
                attributes.screenBrightness = 0.05f;
                window.setAttributes(attributes);
                break;
            case 4:
                T2.i.e("this$0", mediaPlayerActivity);
                mediaPlayerActivity.setWakeLockEnabled(false);
                // 128 = FLAG_KEEP_SCREEN_ON
                mediaPlayerActivity.getWindow().clearFlags(128);
                break;
            case 5:
                T2.i.e("this$0", mediaPlayerActivity);
                MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
                // With no binding yet, T2.i.h gets the name b and the branch ends in throw null
                // instead of touching the view.
                if (mediaPlayerBinding == null) {
                    T2.i.h("b");
                    throw null;
                }
                ((TextView) mediaPlayerBinding.overlayText).setVisibility(8);
                break;
            case 6:
                T2.i.e("this$0", mediaPlayerActivity);
                // Acts only if the session resume has not shown the start frame in time.
                if (!mediaPlayerActivity.getSurfaceReady()) {
                    Log.w("twig", "playback: resume position timed out, starting from 0");
                    // The start frame is shown after the warning, so playback begins from position
                    // 0 rather than the resume point.
                    mediaPlayerActivity.showStartFrame();
                    break;
                }
                break;
            case 7:
                T2.i.e("this$0", mediaPlayerActivity);
                try {
                    // Any throw from findRelatedEpisodes is caught, so a failed lookup leaves a
                    // warning and an empty queue rather than ending run.
                    objT = mediaPlayerActivity.findRelatedEpisodes();
                } catch (Throwable th) {
                    objT = T3.d_2.t(th);
                }
                Throwable thA = E2.g_2.a(objT);
                if (thA != null) {
                    Log.w("twig", "player: queue failed: " + thA.getMessage());
                    objT = kotlin.collections.EmptyList.INSTANCE;
                }
                List list = (List) objT;
                // Index of the current file in the queue, -1 when it is not there.
                Iterator it = list.iterator();
                while (true) {
                    if (it.hasNext()) {
                        XFile xFile = (XFile) it.next();
                        // Files match only when scheme and path both agree; for a queue [a, b,
                        // current] the loop stops with i at 2.
                        if (T2.i.a(xFile.scheme, mediaPlayerActivity.currentFile.scheme) && T2.i.a(xFile.path, mediaPlayerActivity.currentFile.path)) {
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        i = -1;
                        break;
                    }
                }
                // The queue and index are handed to the UI thread in a DispatchRunnable2 built
                // with the constant 1.
                mediaPlayerActivity.runOnUiThread(new DispatchRunnable2(i, 1, mediaPlayerActivity, list));
                break;
            case 8:
                T2.i.e("this$0", mediaPlayerActivity);
                mediaPlayerActivity.layoutVideoSurface();
                break;
            default:
                T2.i.e("this$0", mediaPlayerActivity);
                mediaPlayerActivity.updateSubtitleLayout();
                break;
        }
    }
}
