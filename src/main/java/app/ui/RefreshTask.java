/*
 * Runnable that keeps the player queue in step with a built-in playlist, in one of three modes
 * chosen by mode. Mode 0 finds the playlist tracks whose keys are not in a given set and turns
 * each into an XFile. It then posts a mode 2 task carrying the (track, file) pairs to
 * QueueManager.mainHandler. Mode 2 checks that the request is still current and appends the
 * surviving pairs to QueueManager's entries, its mediaItems and the ExoPlayer. Mode 1 saves
 * playback progress through MediaStore.
 */
package app.ui;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.MediaItem;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import app.dialog.FileIntents;
import app.dialog.MediaStore;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
import app.fs2.XFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Mode 0 resolves the playlist tracks not yet queued and posts mode 2, which appends them
 * to the player queue; mode 1 saves playback progress.
 */
public final class RefreshTask implements Runnable {
    public final int mode;

    /**
     * Request number copied from the caller. Mode 2 compares it with QueueManager.requestId, and
     * mode 1 passes it to saveProgress.
     */
    public final long token;
    public final Context context;
    public final String id;
    /**
     * Its type depends on mode: a Set of track keys for mode 0, a String for mode 1, and an
     * ArrayList of kotlin.Pair(track, XFile) for mode 2.
     */
    public final Object payload;

    /**
     * Used by mode 0 to hand its result back. It fixes mode to 2 and keeps the same token and id,
     * so the follow-up task is checked against the request that started it.
     */
    public RefreshTask(long token, String id, Context context, ArrayList payload) {
        this.mode = 2;
        this.token = token;
        this.id = id;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String str = id;
                T2.i.e("$id", str);
                Object saved = payload;
                Context context = this.context;
                T2.i.b(context);
                Playlist selectedPlaylist = MediaStore.getBuiltin(context, str);
                // The playlist may be gone by the time this runs; in that case nothing is posted.
                if (selectedPlaylist == null) return;
                Set savedKeys = (Set) saved;
                // A playlist that reports a favorite track is left alone, and no follow-up task is
                // posted.
                if (selectedPlaylist.hasFavoriteTrack()) return;
                ArrayList list = new ArrayList<>();
                for (Object element : (Iterable) selectedPlaylist.tracks) {
                    PlaylistTrack trackKey = (PlaylistTrack) element;
                    String key = trackKey.buildKey();
                    // Tracks are compared by buildKey. For example, with saved keys {a} and tracks
                    // a, b, c, only b and c go on.
                    if (!savedKeys.contains(key)) list.add(element);
                }
                ArrayList result = new ArrayList<>();
                ArrayList<PlaylistTrack> fileTracks = (ArrayList<PlaylistTrack>) list;
                for (PlaylistTrack track : fileTracks) {
                    QueueManager companion = QueueManager.instance;
                    XFile itemValue = QueueManager.createMediaItem(context, track);
                    kotlin.Pair item = itemValue != null
                            ? new kotlin.Pair(track, itemValue)
                            : null;
                    // Tracks for which createMediaItem returns null are dropped, so result can be
                    // shorter than list.
                    if (item != null) result.add(item);
                }
                Handler handler = QueueManager.mainHandler;
                long token = this.token;
                // Mode 2 therefore runs on mainHandler's thread, which is where the queue and
                // player get changed.
                handler.post(new RefreshTask(token, str, context, result));
                return;
            }
            case 1: {
                long tokenValue = token;
                Context context = this.context;
                String str = id;
                T2.i.e("$id", str);
                String value = (String) payload;
                try {
                    MediaStore.INSTANCE.saveProgress(context, str, value, tokenValue);
                    return;
                } catch (Throwable th) {
                    // Any Throwable from saveProgress is caught, so a failed save never escapes
                    // run.
                    T3.d_2.t(th);
                    return;
                }
            }
            default: {
                long tokenValue = token;
                String str = id;
                Context context = this.context;
                ArrayList payloadPairs = (ArrayList) payload;
                T2.i.e("$id", str);
                // Only the latest request for the current queue may change the player.
                if (tokenValue == QueueManager.requestId && T2.i.a(QueueManager.queueId, str)) {
                    ExoPlayer player = QueueManager.player;
                    // With no player there is nothing to append to, and the pairs are discarded.
                    if (player != null) {
                        T2.i.b(context);
                        Playlist currentPlaylist = MediaStore.getBuiltin(context, str);
                        if (currentPlaylist == null) return;
                        Iterable tracks = currentPlaylist.tracks;
                        ArrayList pendingEntries = new ArrayList<>(F2.l_2.N0(tracks, 10));
                        for (PlaylistTrack currentTrack : (Iterable<PlaylistTrack>) tracks) {
                            pendingEntries.add(currentTrack.buildKey());
                        }
                        // ids holds the keys of the playlist as it is now. A track removed from
                        // the playlist after mode 0 ran is no longer accepted.
                        HashSet ids = F2.j_2.u1(pendingEntries);
                        Object existing = QueueManager.entries;
                        ArrayList existingEntries = new ArrayList<>(F2.l_2.N0((Iterable) existing, 10));
                        for (PlaylistTrack existingTrack : (Iterable<PlaylistTrack>) existing) {
                            existingEntries.add(existingTrack.buildKey());
                        }
                        // currentIds starts as the keys already in QueueManager.entries and grows
                        // as each pair is accepted.
                        HashSet currentIds = F2.j_2.u1(existingEntries);
                        ArrayList filteredPairs = new ArrayList<>();
                        for (Object pair : payloadPairs) {
                            kotlin.Pair pairValue = (kotlin.Pair) pair;
                            Object trackKey = pairValue.getFirst();
                            // A pair is kept only if its key is in the playlist and add reports a
                            // new key. This also drops repeats inside payloadPairs. For example,
                            // with playlist keys {a, b, c}, queued {a} and pairs for b, b, d, only
                            // the first b survives.
                            if (ids.contains(((PlaylistTrack) trackKey).buildKey())
                                    && currentIds.add(((PlaylistTrack) pairValue.getFirst()).buildKey())) {
                                filteredPairs.add(pair);
                            }
                        }
                        ArrayList addedPairs = filteredPairs;
                        // If no pair survives, the queue, the player and the listeners are all
                        // left untouched.
                        if (addedPairs.isEmpty()) return;
                        Object existingEntries2 = QueueManager.entries;
                        ArrayList entryItems = new ArrayList<>(F2.l_2.N0(addedPairs, 10));
                        for (kotlin.Pair pairValue3 : (ArrayList<kotlin.Pair>) addedPairs) {
                            entryItems.add((PlaylistTrack) pairValue3.getFirst());
                        }
                        // entries and mediaItems are both extended from addedPairs in the same
                        // order, and sources is built in that order too. The new tracks, files and
                        // player sources therefore stay aligned.
                        QueueManager.entries = F2.j_2.l1((Collection) existingEntries2, entryItems);
                        Object existingEntries3 = QueueManager.mediaItems;
                        ArrayList mediaItems = new ArrayList<>(F2.l_2.N0(addedPairs, 10));
                        for (kotlin.Pair itemValue : (ArrayList<kotlin.Pair>) addedPairs) {
                            mediaItems.add((XFile) itemValue.getSecond());
                        }
                        QueueManager.mediaItems = F2.j_2.l1((Collection) existingEntries3, mediaItems);
                        ArrayList sources = new ArrayList<>(F2.l_2.N0(addedPairs, 10));
                        for (kotlin.Pair pairValue2 : (ArrayList<kotlin.Pair>) addedPairs) {
                            XFile file = (XFile) pairValue2.getSecond();
                            T2.i.e("file", file);
                            MediaSource source;
                            if (FileIntents.isReadableLocalFile(file)) {
                                source = new ProgressiveMediaSource.Factory(new androidx.media3.datasource.FileDataSource.Factory())
                                        .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(file.path))));
                            } else {
                                TrackDataSourceFactory callback = new TrackDataSourceFactory(file);
                                source = new ProgressiveMediaSource.Factory(callback).createMediaSource(MediaItem.fromUri("twig:///media.".concat(FileIntents.getFileType(file))));
                            }
                            sources.add(source);
                        }
                        ArrayList playerSources = sources;
                        player.addMediaSources(playerSources);
                        // The sources are added to the player first. pendingIndex is then reset
                        // before updateQueue runs and the listeners are told of the new queue.
                        QueueManager.pendingIndex = 0;
                        QueueManager companion2 = QueueManager.instance;
                        QueueManager.updateQueue(currentPlaylist);
                        for (ActionDispatcher action_dispatcher_base : (CopyOnWriteArraySet<ActionDispatcher>) QueueManager.listeners) {
                            action_dispatcher_base.refreshAfterChange();
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * General constructor used for every mode. Its argument order differs from the mode 2
     * constructor above.
     */
    public RefreshTask(Context context, String id, Object payload, long token, int mode) {
        this.mode = mode;
        this.context = context;
        this.id = id;
        this.payload = payload;
        this.token = token;
    }
}
