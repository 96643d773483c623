/*
 * Stops all music playback and resets shared queue state. Under the QueueManager.instance lock it
 * invalidates the current request id, clears the play flags, saves the queue, releases the player,
 * clears the audio cache and the temporary playlist, empties the queue and notifies the queue
 * listeners. After the lock is released it stops MusicService and runs, then discards, the
 * one-shot listeners.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import android.content.Context;
import android.content.Intent;

import com.dormeno.app.ui.MusicService;
import app.dialog.MediaStore;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class PlaybackReset {
    /**
     * Holds callbacks that run once on the next stopPlayback and are then removed.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public static void stopPlayback(Context context) {
        T2.i.e("ctx", context);
        synchronized (QueueManager.instance) {
            // The increment makes the request id differ from any id taken before the stop.
            QueueManager.requestId++;
            QueueManager.playRequested = false;
            QueueManager.preparing = false;
            // The queue is saved before entries and mediaItems are emptied, so it is stored as it
            // was at the moment of the stop.
            QueueManager.persistQueue();
            ExoPlayer exoPlayerImpl = QueueManager.player;
            if (exoPlayerImpl != null) {
                exoPlayerImpl.release();
            }
            // Cleared after release so no reference to the released player is left in
            // QueueManager.
            QueueManager.player = null;
            Object audioCache = AudioCache.INSTANCE;
            AudioCache.clearAll();
            MediaStore.tempPlaylist = null;
            QueueManager.entries = kotlin.collections.EmptyList.INSTANCE;
            QueueManager.mediaItems = kotlin.collections.EmptyList.INSTANCE;
            QueueManager.queueId = "";
            QueueManager.pendingIndex = 0;
            Iterator it = QueueManager.listeners.iterator();
            while (it.hasNext()) {
                ((ActionDispatcher) it.next()).refreshAfterChange();
            }
        }
        // Stopping the service and running the listeners happen outside the lock.
        Context applicationContext = context.getApplicationContext();
        applicationContext.stopService(new Intent(context.getApplicationContext(), (Class<?>) MusicService.class));
        Iterator it2 = F2.j_2.v1(listeners).iterator();
        while (it2.hasNext()) {
            ((kotlin.jvm.functions.Function0) it2.next()).invoke();
        }
        // Clearing after the loop means a listener added while the callbacks run is removed
        // without being called, because CopyOnWriteArraySet iteration does not see elements added
        // after it starts.
        listeners.clear();
    }
}
