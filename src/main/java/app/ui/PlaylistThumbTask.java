/*
 * Loads artwork for a playlist track off the calling thread's caller. It takes the source file
 * from the activity's cover cache or, failing that, from QueueManager.createMediaItem, and gives
 * up when neither yields one. Mode 0 hands the file to ArtworkLoader.loadArtwork with a
 * CallbackLambda for the result. Any other kind decodes the art itself, builds a thumbnail and a
 * dominant color, and posts them to the UI thread through TaskRunnable2. coverCache is read only
 * while holding its own monitor.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;

import app.dialog.CallbackLambda;
import app.dialog.PlaylistTrack;
import app.fs2.XFile;

import com.dormeno.app.ui.PlaylistActivity;

public final class PlaylistThumbTask implements Runnable {
    /**
     * 0 selects the ArtworkLoader path; any other value selects the direct decode path.
     */
    public final int kind;

    public final PlaylistActivity activity;

    public final PlaylistTrack item;

    /**
     * Passed unchanged to loadArtwork in mode 0 and to makeThumbnail otherwise.
     */
    public final boolean highQuality;

    public PlaylistThumbTask(PlaylistActivity playlistActivity, PlaylistTrack playlistTrack, boolean highQuality, int kind) {
        this.kind = kind;
        this.activity = playlistActivity;
        this.item = playlistTrack;
        this.highQuality = highQuality;
    }

    @Override
    public final void run() {
        Object result;
        Bitmap bitmap;
        switch (this.kind) {
            case 0: {
                PlaylistActivity playlistActivity = this.activity;
                PlaylistTrack playlistTrack = this.item;
                boolean highQuality = this.highQuality;
                int state = PlaylistActivity.INITIAL_STATE;
                T2.i.e("this$0", playlistActivity);
                // The lock covers only the lookup; the slower createMediaItem call and the artwork
                // load run outside it.
                synchronized (playlistActivity.coverCache) {
                    result = (XFile) playlistActivity.coverCache.get(playlistTrack.buildKey());
                }
                if (result == null) {
                    QueueManager queueManager = QueueManager.instance;
                    Context applicationContext = playlistActivity.getApplicationContext();
                    T2.i.d("getApplicationContext(...)", applicationContext);
                    result = QueueManager.createMediaItem(applicationContext, playlistTrack);
                    // With neither a cached file nor a created one, the task ends without any
                    // callback.
                    if (result == null) {
                        return;
                    }
                }
                // buildKey is called again so the artwork request carries the same key as the
                // cache lookup.
                ArtworkLoader.instance.loadArtwork(playlistActivity, playlistTrack.buildKey(), (XFile) result, highQuality, new CallbackLambda(playlistActivity, 17, playlistTrack));
                return;
            }
            default: {
                PlaylistActivity playlistActivity = this.activity;
                PlaylistTrack playlistTrack = this.item;
                boolean highQuality = this.highQuality;
                int state = PlaylistActivity.INITIAL_STATE;
                T2.i.e("this$0", playlistActivity);
                synchronized (playlistActivity.coverCache) {
                    result = (XFile) playlistActivity.coverCache.get(playlistTrack.buildKey());
                }
                if (result == null) {
                    QueueManager queueManager = QueueManager.instance;
                    Context applicationContext = playlistActivity.getApplicationContext();
                    T2.i.d("getApplicationContext(...)", applicationContext);
                    result = QueueManager.createMediaItem(applicationContext, playlistTrack);
                    if (result == null) {
                        return;
                    }
                }
                // Every step below catches any throwable, so a bad file never escapes run(). A
                // result of type kotlin.Result.Failure counts as no value.
                try {
                    ThumbnailCache thumbnailCache = ThumbnailCache.instance;
                    // Decodes the album art with 512 passed to AlbumArtLoader; a null bitmap or a
                    // failure means nothing is posted at all.
                    result = new AlbumArtLoader((XFile) result, 512).call();
                } catch (Throwable e) {
                    result = T3.d_2.t(e);
                }
                if (result instanceof kotlin.Result.Failure) {
                    result = null;
                }
                if (result != null && (bitmap = (Bitmap) result) != null) {
                    try {
                        result = DiffUtils.makeThumbnail(bitmap, highQuality);
                    } catch (Throwable e) {
                        result = T3.d_2.t(e);
                    }
                    if (result instanceof kotlin.Result.Failure) {
                        result = null;
                    }
                    // bitmap2 is null when makeThumbnail failed, and it is still posted together
                    // with the color.
                    Bitmap bitmap2 = (Bitmap) result;
                    try {
                        ArtworkLoader artworkLoader = ArtworkLoader.instance;
                        // The color is taken from the full decoded bitmap, not from the thumbnail,
                        // and falls back to 0 on failure.
                        result = ArtworkLoader.dominantColor(bitmap);
                    } catch (Throwable e) {
                        result = T3.d_2.t(e);
                    }
                    if (result instanceof kotlin.Result.Failure) {
                        result = 0;
                    }
                    // Results reach the activity only through runOnUiThread, with 5 as
                    // TaskRunnable2's last argument.
                    playlistActivity.runOnUiThread(new TaskRunnable2(playlistActivity, playlistTrack, bitmap2, (Integer) result, 5));
                    return;
                }
                return;
            }
        }
    }
}
