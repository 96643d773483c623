/*
 * Loads a track's lyrics in two steps. Kind 8 runs LyricsLoader.loadLyrics on the given XFile and
 * posts a kind 9 task to the UI thread. Kind 9 puts the result into the player's lyrics view. The
 * track id travels with both steps, so a result that arrives after the track has changed is
 * dropped.
 */
package com.dormeno.app.ui;


import app.fs2.XFile;
import app.ui.LyricsLoader;
import app.ui.ScanResult;
import app.ui.binding.MusicPlayerViews;

/**
 * Loads the LRC lyrics of the player's current track (kind 8, on MusicPlayerActivity.uiExecutor)
 * and shows them on the main thread (kind 9) while the track is still current (was TaskRunnable2
 * cases 8/9).
 */
public final class LyricsLoadTask implements java.lang.Runnable {
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;

    public LyricsLoadTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 8: {
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) this.first;
                T2.i.e("this$0", musicPlayerActivity);
                XFile xFile = (XFile) this.third;
                String trackId = (String) this.second;
                T2.i.e("$id", trackId);
                Object result;
                try {
                    result = LyricsLoader.loadLyrics(xFile);
                } catch (Throwable th) {
                    result = T3.d_2.t(th);
                }
                // A kotlin.Result.Failure becomes null lyrics; any other value is taken as the
                // loaded ScanResult.
                ScanResult lyrics = (ScanResult) (!(result instanceof kotlin.Result.Failure) ? result : null);
                // The new task keeps the same activity and id and carries the lyrics as third, so
                // kind 9 can check that the track is still current.
                musicPlayerActivity.runOnUiThread(new LyricsLoadTask(musicPlayerActivity, trackId, lyrics, 9));
                return;
            }
            case 9: {
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) this.first;
                T2.i.e("this$0", musicPlayerActivity);
                String trackId = (String) this.second;
                T2.i.e("$id", trackId);
                // The lyrics are shown only while currentTrackId still equals this id and the
                // activity is not finishing; a result for an older track is discarded.
                if (T2.i.a(musicPlayerActivity.currentTrackId, trackId) && !musicPlayerActivity.isFinishing()) {
                    MusicPlayerViews lyricsHolder = musicPlayerActivity.binding;
                    if (lyricsHolder == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    lyricsHolder.lyricsView.setLyrics((ScanResult) this.third);
                }
                return;
            }
        }
    }
}
