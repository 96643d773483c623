/*
 * Zero-argument actions bound to a music player activity, with the behaviour chosen by kind:
 * finish the activity, restore a playback queue, update the playback view, or update progress. The
 * restore branch starts loading only when the playback queue is empty and nothing is loading.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormeno.app.ui.MusicPlayerActivity;

import java.util.Collection;
import java.util.Iterator;

public final class PlayerStartupAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MusicPlayerActivity playerActivity;

    public PlayerStartupAction(MusicPlayerActivity musicPlayerActivity, int kind) {
        super(0);
        this.kind = kind;
        this.playerActivity = musicPlayerActivity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MusicPlayerActivity musicPlayerActivity = this.playerActivity;
        switch (kind) {
            // Closes the player screen.
            case 0:
                musicPlayerActivity.finish();
                return W1.i.a;
            case 1:
                Context context = musicPlayerActivity;
                int defaultFlag = MusicPlayerActivity.DEFAULT_FLAG;
                PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                // Does nothing while a queue is already present or a load is in progress, so an
                // existing session is never replaced.
                if (((Collection) PlaybackManager.queue).isEmpty() && !PlaybackManager.loading) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("twig_prefs", 0);
                    app.dialogs.Playlist playlist = null;
                    String string = sharedPreferences.getString("last_queue_id", null);
                    // An empty stored id counts as absent, so the lookup skips straight to the
                    // "now" playlist.
                    if (string == null || string.length() <= 0) {
                        string = null;
                    }
                    if (string != null) {
                        playlist = app.util2.AppHelpers.findPlaylist(context, string);
                    }
                    // Order of preference: the last queue by id, then the playlist with id "now",
                    // then the first saved playlist that has tracks.
                    if (playlist == null) {
                        playlist = app.util2.AppHelpers.findPlaylist(context, "now");
                    }
                    if (playlist == null) {
                        // fall back to the first saved playlist that has tracks
                        Iterator it = app.util2.AppHelpers.loadPlaylists(context).iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Object next = it.next();
                                if (!((app.dialogs.Playlist) next).tracks.isEmpty()) {
                                    playlist = (app.dialogs.Playlist) next;
                                    break;
                                }
                            } else {
                                playlist = null;
                                break;
                            }
                        }
                    }
                    // Resumes at the stored track index and position; a playlist found with no
                    // tracks starts nothing.
                    if (playlist != null && !playlist.tracks.isEmpty()) {
                        playbackManager.startLoad(context, playlist, playlist.lastIndex, playlist.lastPosMs, false);
                    }
                }
                return W1.i.a;
            case 2:
                int flag = MusicPlayerActivity.DEFAULT_FLAG;
                // Refreshes the playback display.
                musicPlayerActivity.updatePlayback();
                return W1.i.a;
            default:
                int otherFlag = MusicPlayerActivity.DEFAULT_FLAG;
                // Any kind other than 0, 1 or 2 updates the progress display.
                musicPlayerActivity.updateProgress();
                return W1.i.a;
        }
    }
}
