/*
 * Fills in missing media details for playlist tracks, in two modes. Mode 0 builds and caches a
 * data source for each track not yet in mediaInfoCache, posts a row redraw, and loads and stores
 * metadata when key fields are missing. Any other mode loads the remaining tags for tracks lacking
 * bitrate or channel count, reusing cached sources, saves changed tracks and posts a single
 * refresh at the end. Both modes share mediaInfoCache with the activity and take a lock on the map
 * to read or write it. All UI updates are posted through runOnUiThread.
 */
package app.media;

import android.content.Context;
import android.os.Build;

import app.anim.DispatchRunnable;
import app.dialogs.PlaylistTrack;
import app.util2.AppHelpers;
import app.fs2.XFile;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.List;

public final class PlaylistSyncTask implements Runnable {
    public final int mode;
    public final List tracks;
    public final PlaylistActivity activity;

    public PlaylistSyncTask(List list, PlaylistActivity playlistActivity, int i) {
        this.mode = i;
        this.tracks = list;
        this.activity = playlistActivity;
    }

    @Override
    public final void run() {
        int changed = 0;
        switch (this.mode) {
            case 0:
                {
                    List list = this.tracks;
                    PlaylistActivity playlistActivity = this.activity;
                    int i = PlaylistActivity.$r8$clinit;
                    l2.h_2.e("$tracks", list);
                    l2.h_2.e("this$0", playlistActivity);
                    // Open a data source for every uncached track and fill in missing metadata
                    for (PlaylistTrack track : (List<PlaylistTrack>) list) {
                        // Tracks already in the cache are skipped, so a repeat run only handles
                        // tracks added since.
                        if (!playlistActivity.mediaInfoCache.containsKey(track.sessionKey())) {
                            PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                            Context applicationContext = playlistActivity.getApplicationContext();
                            l2.h_2.d("getApplicationContext(...)", applicationContext);
                            XFile source = PlaybackManager.buildDataSource(applicationContext, track);
                            // A track whose source cannot be built is left out of the cache, so a
                            // later run tries it again.
                            if (source == null) {
                                continue;
                            }
                            synchronized (playlistActivity.mediaInfoCache) {
                                playlistActivity.mediaInfoCache.put(track.sessionKey(), source);
                            }
                            // The row is redrawn as soon as the source is cached, before any
                            // metadata is loaded.
                            playlistActivity.runOnUiThread(new PlaylistUpdateTask(playlistActivity, track, 0));
                            // Metadata is loaded when the title is empty, when the duration is not
                            // positive, or, on API 31 and later only, when the sample rate is not
                            // positive. For example, a track titled with duration 180000 and
                            // sample rate 0 is loaded on API 31 but skipped on API 30.
                            if (track.title.length() == 0
                                    || (track.durationMs <= 0L || Build.VERSION.SDK_INT >= 31 && track.sampleRate <= 0)) {
                                Context applicationContext1 = playlistActivity.getApplicationContext();
                                l2.h_2.d("getApplicationContext(...)", applicationContext1);
                                PlaylistTrack loaded = PlaybackManager.loadMetadata(applicationContext1, source, track);
                                // A failed load saves nothing and posts no update for this track.
                                if (loaded == null) {
                                    continue;
                                }
                                Context applicationContext2 = playlistActivity.getApplicationContext();
                                l2.h_2.d("getApplicationContext(...)", applicationContext2);
                                String playlistId = playlistActivity.playlistId;
                                // An unset playlistId ends the whole run with an exception, not
                                // just this track.
                                if (playlistId == null) {
                                    l2.h_2.h("playlistId");
                                    throw null;
                                }
                                AppHelpers.updateTrack(applicationContext2, playlistId, loaded);
                                // Mode 1 of PlaylistUpdateTask puts the loaded track into its row.
                                playlistActivity.runOnUiThread(new PlaylistUpdateTask(playlistActivity, loaded, 1));
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    List list = this.tracks;
                    PlaylistActivity playlistActivity = this.activity;
                    int i = PlaylistActivity.$r8$clinit;
                    l2.h_2.e("$tracks", list);
                    // Load the remaining tags of every track not scanned yet
                    for (PlaylistTrack track : (List<PlaylistTrack>) list) {
                        // Tracks that already have a positive bitrate and a non-zero channel count
                        // are skipped. The add call records the key, and when it reports no change
                        // the key was already handled, so it is skipped. Because the key is
                        // recorded before loading, a load that later fails is not retried while
                        // the key stays recorded.
                        if (track.bitrate > 0 && track.channelCount != 0 || !playlistActivity.selectedIds.add(track.sessionKey())) {
                            continue;
                        }
                        XFile source;
                        // The read takes the same lock that mode 0 holds while writing.
                        synchronized (playlistActivity.mediaInfoCache) {
                            source = (XFile) playlistActivity.mediaInfoCache.get(track.sessionKey());
                        }
                        // A source built here is used only for this load and is not stored in the
                        // cache.
                        if (source == null) {
                            PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                            Context applicationContext = playlistActivity.getApplicationContext();
                            l2.h_2.d("getApplicationContext(...)", applicationContext);
                            source = PlaybackManager.buildDataSource(applicationContext, track);
                            if (source == null) {
                                continue;
                            }
                        }
                        PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                        Context applicationContext = playlistActivity.getApplicationContext();
                        l2.h_2.d("getApplicationContext(...)", applicationContext);
                        PlaylistTrack loaded = PlaybackManager.loadMetadata(applicationContext, source, track);
                        // An unchanged result is neither saved nor counted as a change.
                        if (loaded == null || loaded.equals(track)) {
                            continue;
                        }
                        Context applicationContext1 = playlistActivity.getApplicationContext();
                        l2.h_2.d("getApplicationContext(...)", applicationContext1);
                        String playlistId = playlistActivity.playlistId;
                        if (playlistId == null) {
                            l2.h_2.h("playlistId");
                            throw null;
                        }
                        AppHelpers.updateTrack(applicationContext1, playlistId, loaded);
                        // Setting the flag defers the UI refresh until after the loop, so many
                        // changed tracks still post only one runnable.
                        changed = 1;
                    }
                    if (changed != 0) {
                        playlistActivity.runOnUiThread(new DispatchRunnable(11, playlistActivity));
                    }
                    return;
                }
        }
    }
}
