/*
 * Loads artwork for one playlist track, with behaviour chosen by mode. Both modes first look up
 * the track's XFile in the activity's mediaInfoCache by session key. If it is missing, they build
 * one with PlaybackManager.buildDataSource and stop when that fails. Mode 0 hands the file to
 * ThumbnailCache.loadAsync with a callback. Any other mode loads the art on the current thread,
 * derives a tile bitmap and a dominant color, and posts them to the UI thread.
 */
package app.media;

import app.ui.ThumbnailCache;
import app.ui.AlbumArtLoader;
import android.content.Context;
import android.graphics.Bitmap;

import app.dialog.PlaylistTrack;
import app.twig.actions.ActionLambda;
import app.fs2.XFile;
import com.dormeno.app.ui.PlaylistActivity;

public final class PlaylistArtTask implements Runnable {
    public final int mode;
    public final PlaylistActivity activity;
    public final PlaylistTrack track;
    public final boolean force;

    public PlaylistArtTask(PlaylistActivity playlistActivity, PlaylistTrack track, boolean z, int i) {
        this.mode = i;
        this.activity = playlistActivity;
        this.track = track;
        this.force = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        XFile xFile;
        switch (this.mode) {
            case 0:
                PlaylistActivity this$0 = this.activity;
                PlaylistTrack track = this.track;
                boolean z = this.force;
                int i = PlaylistActivity.INITIAL_INDEX;
                l2.h_2.e("this$0", this$0);
                // The cache lock is held only for the lookup. Building the data source happens
                // outside it, and the built file is not stored back here.
                synchronized (this$0.mediaInfoCache) {
                    xFile = (XFile) this$0.mediaInfoCache.get(track.sessionKey());
                }
                if (xFile == null) {
                    PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                    Context applicationContext = this$0.getApplicationContext();
                    l2.h_2.d("getApplicationContext(...)", applicationContext);
                    xFile = PlaybackManager.buildDataSource(applicationContext, track);
                    if (xFile == null) {
                        // A null source means the track cannot be opened, so no callback or UI
                        // update happens.
                        return;
                    }
                }
                // The force flag is passed straight through to the async loader.
                ThumbnailCache.INSTANCE.loadAsync(this$0, track.sessionKey(), xFile, z, new ActionLambda(this$0, 11, track));
                return;
            default:
                PlaylistActivity this$02 = this.activity;
                PlaylistTrack track2 = this.track;
                boolean z2 = this.force;
                int i2 = PlaylistActivity.INITIAL_INDEX;
                l2.h_2.e("this$0", this$02);
                synchronized (this$02.mediaInfoCache) {
                    xFile = (XFile) this$02.mediaInfoCache.get(track2.sessionKey());
                }
                if (xFile == null) {
                    PlaybackManager playbackManager2 = PlaybackManager.INSTANCE;
                    Context applicationContext2 = this$02.getApplicationContext();
                    l2.h_2.d("getApplicationContext(...)", applicationContext2);
                    xFile = PlaybackManager.buildDataSource(applicationContext2, track2);
                    if (xFile == null) {
                        return;
                    }
                }
                Object artResult;
                try {
                    ThumbnailCache albumArt = ThumbnailCache.INSTANCE;
                    // Artwork is requested at size 512. Any throwable is caught, and a kotlin.Result.Failure
                    // result counts as no bitmap, which ends the task with no update.
                    artResult = new AlbumArtLoader(xFile, 512).call();
                } catch (Throwable th) {
                    artResult = l3.d_2.E(th);
                }
                Bitmap bitmap = (Bitmap) (artResult instanceof kotlin.Result.Failure ? null : artResult);
                if (bitmap != null) {
                    Object tileResult;
                    try {
                        // Tile and color are computed separately, each with its own catch. If the
                        // tile fails, null is posted. If the color fails, 0 is posted. Neither
                        // failure blocks the other.
                        tileResult = FileUtilsKt.makeColorTile(bitmap, z2);
                    } catch (Throwable th2) {
                        tileResult = l3.d_2.E(th2);
                    }
                    Bitmap bitmap2 = (Bitmap) (tileResult instanceof kotlin.Result.Failure ? null : tileResult);
                    Object colorResult;
                    try {
                        ThumbnailCache thumbnailCache = ThumbnailCache.INSTANCE;
                        colorResult = ThumbnailCache.dominantColor(bitmap);
                    } catch (Throwable th3) {
                        colorResult = l3.d_2.E(th3);
                    }
                    Integer fallbackColor = 0;
                    // When dominantColor throws, the boxed 0 is used as the color.
                    int intValue = ((Number) (colorResult instanceof kotlin.Result.Failure ? fallbackColor : colorResult)).intValue();
                    // The views are updated through runOnUiThread because this task runs off the
                    // main thread.
                    this$02.runOnUiThread(new UiActionRunnable(this$02, track2, bitmap2, intValue, 4));
                    return;
                }
                return;
        }
    }
}
