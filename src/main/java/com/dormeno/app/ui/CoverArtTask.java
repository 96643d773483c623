/*
 * Loads and applies album art for the music notification in two steps. Kind 10 loads a 512-size
 * cover for the file, then posts a kind-11 task to the service's handler with the service, the
 * track and the bitmap. Kind 11 stores the bitmap and track key on the service and refreshes the
 * notification. Kind 11 does this only while the service is not destroyed and the queue's current
 * entry still has the same key. The fields change meaning by kind: third is the file in kind 10
 * and the bitmap in kind 11.
 */
package com.dormeno.app.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import app.dialog.PlaylistTrack;
import app.fs2.XFile;
import app.ui.QueueManager;
import app.ui.AlbumArtLoader;

/**
 * Loads the album art of the notification's track (kind 10, on MusicService.coverExecutor) and
 * applies it on the service handler (kind 11) while that track is still current (was TaskRunnable2
 * cases 10/11).
 */
public final class CoverArtTask implements java.lang.Runnable {
    /**
     * Only 10 and 11 do anything; any other value makes run() return at once.
     */
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;

    public CoverArtTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 10: {
                XFile xFile = (XFile) this.third;
                MusicService musicService = (MusicService) this.first;
                T2.i.e("this$0", musicService);
                Object result;
                try {
                    result = new AlbumArtLoader(xFile, 512).call();
                } catch (Throwable th) {
                    result = T3.d_2.t(th);
                }
                // A kotlin.Result.Failure result turns into a null bitmap, and kind 11 still
                // stores that null as the cover.
                Bitmap albumArt = (Bitmap) (!(result instanceof kotlin.Result.Failure) ? result : null);
                Handler handler = musicService.handler;
                PlaylistTrack playlistTrack = (PlaylistTrack) this.second;
                handler.post(new CoverArtTask(musicService, playlistTrack, albumArt, 11));
                return;
            }
            case 11: {
                MusicService musicService = (MusicService) this.first;
                T2.i.e("this$0", musicService);
                if (!musicService.destroyed) {
                    PlaylistTrack currentTrack = QueueManager.currentEntry();
                    Object currentId = currentTrack != null ? currentTrack.buildKey() : null;
                    PlaylistTrack playlistTrack = (PlaylistTrack) this.second;
                    // This drops a stale load: if the track changed while the art was loading, the
                    // keys differ and nothing is applied.
                    if (T2.i.a(currentId, playlistTrack.buildKey())) {
                        musicService.coverBitmap = (Bitmap) this.third;
                        musicService.coverTrackId = playlistTrack.buildKey();
                        musicService.updateNotification();
                    }
                }
                return;
            }
        }
    }
}
