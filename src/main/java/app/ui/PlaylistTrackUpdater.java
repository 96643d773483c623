/*
 * Background job for a playlist screen that fills in track data, in one of two modes fixed at
 * construction. Mode 0 revisits some tracks, resolves each to a media file through the cover cache
 * or QueueManager.createMediaItem, and reloads its metadata. It writes any changed track back to
 * the playlist store and posts one UI refresh at the end if anything changed. Any other mode
 * resolves tracks missing from the cover cache, caches the file and posts a UI update, then loads
 * and saves metadata only for incomplete tracks. The cover cache is touched inside synchronized
 * blocks on itself, and all UI work is posted through runOnUiThread.
 */
package app.ui;

import android.content.Context;
import android.os.Build;

import com.dormeno.app.ui.PlaylistActivity;

import app.anim.TaskRunner;
import app.dialog.MediaStore;
import app.dialog.PlaylistTrack;
import app.fs2.XFile;

import java.util.List;

public final class PlaylistTrackUpdater implements Runnable {
    public final int mode;
    public final List tracks;
    public final PlaylistActivity playlistActivity;

    public PlaylistTrackUpdater(List list, PlaylistActivity playlistActivity, int i) {
        this.mode = i;
        this.tracks = list;
        this.playlistActivity = playlistActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        int i2;
        XFile mediaFile;
        switch (this.mode) {
            case 0:
                i = PlaylistActivity.INITIAL_STATE;
                List<PlaylistTrack> list = this.tracks;
                T2.i.e("$tracks", list);
                PlaylistActivity playlistActivity = this.playlistActivity;
                boolean z = false;
                for (PlaylistTrack playlistTrack : list) {
                    // A track is revisited only when its trackNumber is 0 or less or its
                    // discNumber is 0, and only if adding its key to getSelectedKeys reports the
                    // key as new; two entries with the same key are handled once.
                    if (!(playlistTrack.trackNumber > 0 && playlistTrack.discNumber != 0) && playlistActivity.getSelectedKeys().add(playlistTrack.buildKey())) {
                        synchronized (playlistActivity.coverCache) {
                            // A file already in the cover cache spares the createMediaItem call.
                            mediaFile = (XFile) playlistActivity.coverCache.get(playlistTrack.buildKey());
                        }
                        if (mediaFile == null) {
                            QueueManager queueManager = QueueManager.instance;
                            Context applicationContext = playlistActivity.getApplicationContext();
                            T2.i.d("getApplicationContext(...)", applicationContext);
                            mediaFile = QueueManager.createMediaItem(applicationContext, playlistTrack);
                            // A track with no cached file that cannot be resolved is skipped.
                            if (mediaFile == null) {
                                continue;
                            }
                        }
                        QueueManager queueManager2 = QueueManager.instance;
                        Context applicationContext2 = playlistActivity.getApplicationContext();
                        T2.i.d("getApplicationContext(...)", applicationContext2);
                        PlaylistTrack playlistTrackLoadMetadata = QueueManager.loadMetadata(applicationContext2, mediaFile, playlistTrack);
                        // Only a non-null result that differs from the stored track by equals is
                        // written back, and z records that at least one was.
                        if (playlistTrackLoadMetadata != null && !playlistTrackLoadMetadata.equals(playlistTrack)) {
                            MediaStore mediaStore = MediaStore.INSTANCE;
                            Context applicationContext3 = playlistActivity.getApplicationContext();
                            T2.i.d("getApplicationContext(...)", applicationContext3);
                            String str = playlistActivity.playlistId;
                            // A null playlistId stops the run here with an exception, after any
                            // earlier tracks were already saved.
                            if (str == null) {
                                T2.i.h("playlistId");
                                throw null;
                            }
                            mediaStore.replaceTrack(applicationContext3, str, playlistTrackLoadMetadata);
                            z = true;
                        }
                    }
                }
                if (z) {
                    // A single refresh is posted after the whole loop rather than one per changed
                    // track.
                    playlistActivity.runOnUiThread(new TaskRunner(14, playlistActivity));
                    break;
                }
                break;
            default:
                i2 = PlaylistActivity.INITIAL_STATE;
                List<PlaylistTrack> list2 = this.tracks;
                PlaylistActivity playlistActivity2 = this.playlistActivity;
                T2.i.e("$tracks", list2);
                T2.i.e("this$0", playlistActivity2);
                for (PlaylistTrack playlistTrack2 : list2) {
                    // Tracks already in the cover cache are skipped entirely, including their
                    // metadata check.
                    if (!playlistActivity2.coverCache.containsKey(playlistTrack2.buildKey())) {
                        QueueManager queueManager3 = QueueManager.instance;
                        Context applicationContext4 = playlistActivity2.getApplicationContext();
                        T2.i.d("getApplicationContext(...)", applicationContext4);
                        XFile xFileCreateMediaItem = QueueManager.createMediaItem(applicationContext4, playlistTrack2);
                        if (xFileCreateMediaItem != null) {
                            synchronized (playlistActivity2.coverCache) {
                                playlistActivity2.coverCache.put(playlistTrack2.buildKey(), xFileCreateMediaItem);
                            }
                            // The UI update for the resolved file is posted before any metadata
                            // load, so it does not wait for that load.
                            playlistActivity2.runOnUiThread(new PlaylistUpdateTask(playlistActivity2, playlistTrack2, 0));
                            // Metadata counts as complete when the title is non-empty, durationMs
                            // is positive, and, only on API 31 and later, sampleRate is positive.
                            // For example, a track with a title and duration but sampleRate 0 is
                            // complete below API 31 but reloaded on 31 and above.
                            if (playlistTrack2.title.length() != 0 && playlistTrack2.durationMs > 0 && (Build.VERSION.SDK_INT < 31 || playlistTrack2.sampleRate > 0)) {
                            } else {
                                QueueManager queueManager4 = QueueManager.instance;
                                Context applicationContext5 = playlistActivity2.getApplicationContext();
                                T2.i.d("getApplicationContext(...)", applicationContext5);
                                PlaylistTrack playlistTrackLoadMetadata2 = QueueManager.loadMetadata(applicationContext5, xFileCreateMediaItem, playlistTrack2);
                                // Unlike mode 0, the loaded track is saved and posted even when it
                                // equals the stored one.
                                if (playlistTrackLoadMetadata2 != null) {
                                    MediaStore mediaStore2 = MediaStore.INSTANCE;
                                    Context applicationContext6 = playlistActivity2.getApplicationContext();
                                    T2.i.d("getApplicationContext(...)", applicationContext6);
                                    String str2 = playlistActivity2.playlistId;
                                    if (str2 == null) {
                                        T2.i.h("playlistId");
                                        throw null;
                                    }
                                    mediaStore2.replaceTrack(applicationContext6, str2, playlistTrackLoadMetadata2);
                                    playlistActivity2.runOnUiThread(new PlaylistUpdateTask(playlistActivity2, playlistTrackLoadMetadata2, 1));
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
