/*
 * Resolves a playlist's tracks into playable sources and hands the outcome to the main thread. run
 * asks PlaybackManager.buildDataSource for each track and keeps the track/source pairs along with
 * each kept track's original position. If the token still equals PlaybackManager.requestId, it
 * posts a PlaylistLoadTask that starts at the first kept track at or after startIndex, or a
 * MediaTask when no track resolved. A stale token posts nothing.
 */
package app.media;

import android.content.Context;

import app.dialogs.Playlist;
import app.dialogs.PlaylistTrack;
import app.fs2.XFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlaylistScanTask implements Runnable {
    public final Playlist playlist;
    /**
     * Request id captured when the scan was started; compared with PlaybackManager.requestId once
     * all tracks are resolved.
     */
    public final long token;
    public final Context context;
    public final int startIndex;
    public final long seekMs;
    public final boolean autoPlay;

    public PlaylistScanTask(Playlist playlist, long token, Context context, int startIndex, long seekMs, boolean autoPlay) {
        this.playlist = playlist;
        this.token = token;
        this.context = context;
        this.startIndex = startIndex;
        this.seekMs = seekMs;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void run() {
        Playlist playlist = this.playlist;
        long token = this.token;
        Context context = this.context;
        int startIndex = this.startIndex;
        long seekMs = this.seekMs;
        boolean autoPlay = this.autoPlay;

        l2.h_2.e("$playlist", playlist);

        ArrayList<kotlin.Pair> valid = new ArrayList<kotlin.Pair>();
        ArrayList<Integer> validIdx = new ArrayList<Integer>();
        List<PlaylistTrack> tracks = playlist.tracks;
        int originalIdx = 0;
        Iterator<PlaylistTrack> it = tracks.iterator();
        while (it.hasNext()) {
            PlaylistTrack t = it.next();
            int currentOriginal = originalIdx;
            originalIdx++;
            // Fires only if the counter wraps past Integer.MAX_VALUE.
            if (currentOriginal < 0) {
                X1.j_2.P0();
                throw null;
            }
            PlaybackManager playbackManager = PlaybackManager.INSTANCE;
            l2.h_2.b(context);
            XFile data = PlaybackManager.buildDataSource(context, t);
            if (data != null) {
                valid.add(new kotlin.Pair(t, data));
                // originalIdx has already been incremented, so minus one is this track's position
                // in the playlist.
                validIdx.add(originalIdx - 1);
            }
        }

        // Skip the result if a newer request has been started meanwhile
        if (token == PlaybackManager.requestId) {
            if (!valid.isEmpty()) {
                Iterator<Integer> validIdxIt = validIdx.iterator();
                int matchPos = -1;
                int pos = 0;
                while (true) {
                    if (!validIdxIt.hasNext()) break;
                    // Finds the first kept track whose original position is at least startIndex.
                    // E.g. with tracks 1 and 2 unresolved, validIdx is [0,3,4], and startIndex 2
                    // gives matchPos 1, the track originally at 3.
                    if (validIdxIt.next().intValue() >= startIndex) {
                        matchPos = pos;
                        break;
                    }
                    pos++;
                }
                // If every kept track lies before startIndex, playback starts at the first kept
                // track.
                int startValidIdx = matchPos < 0 ? 0 : matchPos;
                PlaybackManager.mainHandler.post(new PlaylistLoadTask(token, playlist, context, valid, startValidIdx, seekMs, autoPlay));
            } else {
                PlaybackManager.mainHandler.post(new MediaTask(token, context));
            }
        }
    }
}
