package app.ui;

import android.content.Context;

import app.dialog.MediaStore;
import app.dialog.PlaylistTrack;
import app.fs2.XFile;

/**
 * Reads the tags of one queue track on QueueManager.metadataExecutor, replaces its entry while
 * the queue is still current (QueueEntryReplacer) and stores the track in its saved queue (was
 * mode 3 of PrefetchTask).
 */
public final class TrackMetadataTask implements Runnable {
    public final Object primary;
    public final Object secondary;
    public final Object extra;
    public final String source;

    public TrackMetadataTask(Context context, XFile file, PlaylistTrack track, String queueId) {
        this.primary = context;
        this.secondary = file;
        this.extra = track;
        this.source = queueId;
    }

    @Override
    public final void run() {
        Context trackContext = (Context) this.primary;
        XFile trackFile = (XFile) this.secondary;
        PlaylistTrack playlistTrack = (PlaylistTrack) this.extra;
        String trackQueueId = (String) this.source;
        T2.i.e("$id", trackQueueId);
        QueueManager queueManager = QueueManager.instance;
        PlaylistTrack loadedTrack = QueueManager.loadMetadata(trackContext, trackFile, playlistTrack);
        if (loadedTrack != null) {
            // The UI is updated only while this queue is still the current one. The stored
            // track is replaced either way.
            if (trackQueueId.equals(QueueManager.queueId)) {
                QueueManager.mainHandler.post(new QueueEntryReplacer(loadedTrack));
            }
            try {
                MediaStore.INSTANCE.replaceTrack(trackContext, trackQueueId, loadedTrack);
                return;
            } catch (Throwable th) {
                T3.d_2.t(th);
                return;
            }
        }
        return;
    }
}
