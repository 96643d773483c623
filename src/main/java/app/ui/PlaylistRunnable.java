/*
 * Builds the playable queue for a playlist and posts the outcome to QueueManager's main handler.
 * Each track goes through QueueManager.createMediaItem; tracks that give null are dropped, and the
 * original index of each kept track is recorded. If no track is kept, a DispatchRunnable is
 * posted. Otherwise a PlaylistPlaybackTask receives the kept pairs, a start position within them,
 * the seek position and the start-playing flag.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;

import app.actions.ArrayUtils;
import kotlin.Pair;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
import app.fs2.XFile;
import app.runtime.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class PlaylistRunnable implements Runnable {
    public final Context $ctx;
    public final long $position;
    public final Playlist $playlist;
    public final long $requestId;
    public final int $startIndex;
    public final boolean $startPlaying;

    public PlaylistRunnable(Playlist playlist, long j, Context context, int i, long j2, boolean z) {
        this.$playlist = playlist;
        this.$requestId = j;
        this.$ctx = context;
        this.$startIndex = i;
        this.$position = j2;
        this.$startPlaying = z;
    }

    @Override
    public final void run() {
        Playlist playlist = this.$playlist;
        long j = this.$requestId;
        Context context = this.$ctx;
        int i = this.$startIndex;
        long j2 = this.$position;
        boolean z = this.$startPlaying;
        Intrinsics.checkParamNotNull("$playlist", playlist);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        Iterator it = playlist.tracks.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i3 = i2 + 1;
            // Guards the int index against wrapping negative when there are more than
            // Integer.MAX_VALUE tracks.
            if (i2 < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            PlaylistTrack playlistTrack = (PlaylistTrack) next;
            Intrinsics.checkNotNull(context);
            XFile b = QueueManager.createMediaItem(context, playlistTrack);
            if (b != null) {
                arrayList.add(new Pair(playlistTrack, b));
                // The original positions are kept so the requested start index can be mapped into
                // the filtered list.
                arrayList2.add(Integer.valueOf(i2));
            }
            i2 = i3;
        }
        // Only the latest request may post its result.
        if (j == QueueManager.requestId) {
            boolean z2 = !arrayList.isEmpty();
            Handler handler = QueueManager.mainHandler;
            if (!z2) {
                handler.post(new DispatchRunnable(j, context));
                return;
            }
            // Finds the first kept track whose original index is at least startIndex; e.g. kept
            // indices [0, 2, 5] with startIndex 3 give position 2 (the track at 5), while
            // startIndex 6 matches none, so -1 and playback starts at 0.
            Iterator it2 = arrayList2.iterator();
            int i4 = 0;
            while (true) {
                if (!it2.hasNext()) {
                    i4 = -1;
                    break;
                } else if (((Number) it2.next()).intValue() >= i) {
                    break;
                } else {
                    i4++;
                }
            }
            handler.post(new PlaylistPlaybackTask(j, playlist, context, arrayList, i4 < 0 ? 0 : i4, j2, z));
        }
    }
}
