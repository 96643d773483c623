/*
 * Finds the first queue entry whose key matches the given track's key and puts the track into that
 * slot of a new entries list. It then has every listener scroll to the current item and refresh.
 * When no entry matches, nothing changes.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

import app.actions.ListUtils;
import app.dialog.PlaylistTrack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Puts a track whose metadata was just read in place of its queue entry and lets the player
 * screens refresh (main thread; was task 9 of app.anim.TaskRunner).
 */
public final class QueueEntryReplacer implements Runnable {
    public final Object target;

    public QueueEntryReplacer(PlaylistTrack track) {
        this.target = track;
    }

    @Override
    public final void run() {
        // target is only set from a PlaylistTrack by the constructor, so this cast holds.
        PlaylistTrack playlistTrack = (PlaylistTrack) this.target;
        Iterator it = ((List) QueueManager.entries).iterator();
        int counter = 0;
        int position;
        while (true) {
            if (!it.hasNext()) {
                // No match leaves position at -1, which the check below turns into an early
                // return.
                position = -1;
                break;
            } else if (T2.i.a(((PlaylistTrack) it.next()).buildKey(), playlistTrack.buildKey())) {
                position = counter;
                break;
            } else {
                counter++;
            }
        }
        if (position < 0) {
            return;
        }
        // Only entries changes, at the same index and with the same size, so it still lines up
        // with mediaItems and the player's items.
        ArrayList copyToArrayList = ListUtils.copyToArrayList((Collection) QueueManager.entries);
        copyToArrayList.set(position, playlistTrack);
        QueueManager.entries = copyToArrayList;
        // Each listener scrolls to the current item before it refreshes.
        for (ActionDispatcher actionDispatcher : (CopyOnWriteArraySet<ActionDispatcher>) QueueManager.listeners) {
            QueueManager queueManager = QueueManager.instance;
            ExoPlayer player = QueueManager.player;
            if (player != null) {
                player.getCurrentMediaItemIndex();
            }
            QueueManager.currentEntry();
            actionDispatcher.scrollToCurrent();
            actionDispatcher.refreshAfterChange();
        }
        return;
    }
}
