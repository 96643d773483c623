/*
 * Performs one of seven actions on a single playlist track from the playlist screen, chosen by the
 * action code given at construction: play it, run FileDetailsTask on it, pass it to
 * showTargetChooser, share its file, reveal it in MainActivity, toggle it as a favorite, or remove
 * it. Tracks are matched by sessionKey(), and actions needing the track's file look it up in the
 * activity's trackFiles map while holding that map's lock. Each branch returns W1.i.a and does
 * nothing further when the playlist, the track's position or its file is missing.
 */
package app.media;

import android.content.Intent;

import app.dialogs.FileActions;
import app.dialogs.Playlist;
import app.dialogs.PlaylistTrack;
import app.fs2.XFile;
import app.util.AppUtils;
import app.util2.AppHelpers;
import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.Iterator;

public final class PlaylistActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final PlaylistActivity activity;
    public final PlaylistTrack track;

    public PlaylistActionLambda(PlaylistActivity playlistActivity, PlaylistTrack playlistTrack, int i) {
        super(0);
        this.action = i;
        this.activity = playlistActivity;
        this.track = playlistTrack;
    }

    @Override
    public final Object invoke() {
        Object obj;
        switch (this.action) {
            case 0:
                PlaylistActivity playlistActivity = this.activity;
                Playlist playlist = playlistActivity.playlist;
                // Either the playlist or its track list may be null, and then nothing plays.
                if (playlist != null && playlist.tracks != null) {
                    // Find the position of this track in the playlist.
                    Iterator it = playlist.tracks.iterator();
                    int i = 0;
                    while (true) {
                        if (it.hasNext()) {
                            if (l2.h_2.a(((PlaylistTrack) it.next()).sessionKey(), this.track.sessionKey())) {
                                obj = Integer.valueOf(i);
                                break;
                            } else {
                                i++;
                            }
                        } else {
                            obj = null;
                            break;
                        }
                    }
                    Integer num = (Integer) obj;
                    if (num != null) {
                        PlaylistActivity.playTrackAt(playlistActivity, num.intValue());
                    }
                }
                return W1.i.a;
            case 1:
                PlaylistActivity playlistActivity2 = this.activity;
                PlaylistTrack playlistTrack = this.track;
                XFile mediaInfoFor;
                // The lock covers only the map lookup and is released before any work on the file
                // starts.
                synchronized (playlistActivity2.trackFiles) {
                    mediaInfoFor = (XFile) playlistActivity2.trackFiles.get(playlistTrack.sessionKey());
                }
                if (mediaInfoFor != null) {
                    // The work runs off the caller's thread, and as a daemon thread it does not
                    // keep the JVM alive on exit.
                    Thread thread = new Thread(new FileDetailsTask(mediaInfoFor, playlistActivity2, 2131624484, 2));
                    thread.setDaemon(true);
                    thread.start();
                }
                return W1.i.a;
            case 2:
                // The track is passed as a one-element list.
                FileUtilsKt.showTargetChooser(this.activity, AppUtils.singletonListOf(this.track));
                return W1.i.a;
            case 3:
                PlaylistActivity playlistActivity3 = this.activity;
                XFile mediaInfoFor2;
                synchronized (playlistActivity3.trackFiles) {
                    mediaInfoFor2 = (XFile) playlistActivity3.trackFiles.get(this.track.sessionKey());
                }
                if (mediaInfoFor2 != null) {
                    FileActions.shareFile(playlistActivity3, mediaInfoFor2);
                }
                return W1.i.a;
            case 4:
                PlaylistActivity playlistActivity4 = this.activity;
                XFile mediaInfoFor3;
                synchronized (playlistActivity4.trackFiles) {
                    mediaInfoFor3 = (XFile) playlistActivity4.trackFiles.get(this.track.sessionKey());
                }
                if (mediaInfoFor3 != null) {
                    // The parent directory becomes reveal_path and the file's own path
                    // reveal_file, which is left out when that path is null.
                    String topDir = mediaInfoFor3.getParentPath();
                    String str = mediaInfoFor3.scheme;
                    String str2 = mediaInfoFor3.path;
                    l2.h_2.e("scheme", str);
                    Intent intent = new Intent(playlistActivity4, (Class<?>) MainActivity.class);
                    // 603979776 is 0x24000000, FLAG_ACTIVITY_CLEAR_TOP plus
                    // FLAG_ACTIVITY_SINGLE_TOP, so a running MainActivity receives the intent
                    // instead of a new copy being stacked.
                    intent.setFlags(603979776);
                    intent.putExtra("reveal_scheme", str);
                    intent.putExtra("reveal_path", topDir);
                    if (str2 != null) {
                        intent.putExtra("reveal_file", str2);
                    }
                    playlistActivity4.startActivity(intent);
                }
                return W1.i.a;
            case 5:
                PlaylistActivity playlistActivity5 = this.activity;
                AppHelpers.toggleFavoriteTrack(playlistActivity5, this.track);
                PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                // The listeners are refreshed only after the favorite state has changed.
                PlaybackManager.refreshListeners();
                return W1.i.a;
            default:
                PlaylistActivity playlistActivity6 = this.activity;
                String str3 = playlistActivity6.playlistId;
                // A null playlistId ends in an exception here; the field is read again below, so
                // the check repeats.
                if (str3 == null) {
                    l2.h_2.h("playlistId");
                    throw null;
                }
                PlaylistTrack playlistTrack2 = this.track;
                AppHelpers.removeTrackFromPlaylist(playlistActivity6, str3, playlistTrack2.sessionKey());
                PlaybackManager playbackManager2 = PlaybackManager.INSTANCE;
                String queueId = PlaybackManager.queueId;
                String str4 = playlistActivity6.playlistId;
                if (str4 == null) {
                    l2.h_2.h("playlistId");
                    throw null;
                }
                // Also drop the track from the play queue when it plays this playlist.
                if (l2.h_2.a(queueId, str4)) {
                    PlaybackManager.removeTrack(playlistTrack2.sessionKey());
                }
                // The playlist reloads last, after both the stored playlist and the play queue
                // were changed.
                playlistActivity6.loadPlaylist();
                return W1.i.a;
        }
    }
}
