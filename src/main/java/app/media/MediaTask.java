/*
 * Runnable with three jobs chosen by kind: finishing a media player's setup once its duration is
 * known, showing a playback failure toast for the current load request, and passing a long value
 * to each callback in a list.
 */
package app.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.dormeno.app.R;
import com.dormeno.app.ui.MediaPlayerActivity;

import java.util.List;

import app.fs2.XFile;
import app.util.AppHelpers;

public final class MediaTask implements Runnable {
    public final Object target;
    public final int kind;
    public final long value;

    /**
     * General constructor; the type of target must match what run casts it to for the given kind.
     */
    public MediaTask(int i, long j, Object obj) {
        this.kind = i;
        this.target = obj;
        this.value = j;
    }

    /**
     * Builds the failure-toast task, where value is the id of the load request it belongs to.
     */
    public MediaTask(long j, Context context) {
        this.kind = 1;
        this.value = j;
        this.target = context;
    }

    @Override
    public final void run() {
        long j;
        switch (this.kind) {
            case 0:
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.target;
                l2.h_2.e("this$0", mediaPlayerActivity);
                // Runs only once per preparation; a repeat call after prepared is set does
                // nothing.
                if (!mediaPlayerActivity.prepared) {
                    long j2 = this.value;
                    // A positive value is taken as the duration; zero or a negative value falls
                    // back to reading it from the file.
                    if (j2 > 0) {
                        j = j2;
                    } else {
                        XFile xFile = mediaPlayerActivity.file;
                        if (xFile != null) {
                            j = AppHelpers.mediaDuration(mediaPlayerActivity, xFile);
                        } else {
                            l2.h_2.h("file");
                            throw null;
                        }
                    }
                    mediaPlayerActivity.durationMs = j;
                    mediaPlayerActivity.prepared = true;
                    // A surface that arrived before preparation is attached now; the field is
                    // cleared first so that surface is attached just once.
                    SurfaceHolder surfaceHolder = mediaPlayerActivity.pendingSurface;
                    if (surfaceHolder != null) {
                        mediaPlayerActivity.pendingSurface = null;
                        mediaPlayerActivity.attachSurface(surfaceHolder);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                long j3 = this.value;
                Object obj = this.target;
                // Only the newest request counts: if another load has started since, requestId
                // differs and the stale failure is ignored.
                if (j3 == PlaybackManager.requestId) {
                    PlaybackManager.loading = false;
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText((Context) obj, (int) R.string.player_play_failed, 1).show();
                    return;
                }
                return;
            default:
                Iterable calls = (List) this.target;
                l2.h_2.e("$calls", calls);
                // Callbacks run in list order on this thread, each with the same value.
                for (kotlin.jvm.functions.Function1 callback : (Iterable<kotlin.jvm.functions.Function1>) calls) {
                    callback.invoke(this.value);
                }
                return;
        }
    }
}
