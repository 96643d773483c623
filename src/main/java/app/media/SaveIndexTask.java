/*
 * Runnable that looks up a playlist by id, finds the position of the track whose session key
 * equals fileName, and saves a copy of the playlist carrying that position and the timestamp. Work
 * inside the try that throws is caught, so those errors do not leave run.
 */
package app.media;

import android.content.Context;

import app.dialogs.Playlist;
import app.dialogs.PlaylistTrack;
import app.util2.AppHelpers;

import java.util.Iterator;

public final class SaveIndexTask implements Runnable {
    public final Context context;
    public final String id;
    public final String fileName;
    public final long timestamp;

    public SaveIndexTask(Context context, String str, String str2, long j) {
        this.context = context;
        this.id = str;
        this.fileName = str2;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        long timestamp = this.timestamp;
        Context context = this.context;
        String id = this.id;
        l2.h_2.e("$id", id);
        String fileName = this.fileName;
        try {
            Playlist playlist = AppHelpers.findPlaylist(context, id);
            // A missing playlist means nothing is saved.
            if (playlist != null) {
                Iterable tracks = playlist.tracks;
                Iterator it = tracks.iterator();
                // index ends at the first matching position, or -1 when none matches. Example:
                // with session keys a, b, c, fileName b gives 1 and fileName z gives -1.
                int index = 0;
                while (true) {
                    if (!it.hasNext()) {
                        index = -1;
                        break;
                    } else if (l2.h_2.a(((PlaylistTrack) it.next()).sessionKey(), fileName)) {
                        break;
                    } else {
                        index++;
                    }
                }
                // A -1 index is stored as 0, so an unmatched name points at the first track. index
                // and timestamp fill the fourth and fifth arguments, and the nulls and the
                // trailing 7 are passed as they stand.
                Playlist updated = Playlist.copy(playlist, null, null, null, index < 0 ? 0 : index, timestamp, 7);
                AppHelpers.savePlaylist(context, updated);
            }
        } catch (Throwable th) {
            // Catching Throwable means even lookup or save errors are handed to l3.d_2.E rather
            // than propagated.
            l3.d_2.E(th);
        }
    }
}
