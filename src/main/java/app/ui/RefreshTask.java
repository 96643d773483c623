package app.ui;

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

    public final long token;
    public final Context context;
    public final String id;
    public final Object payload;

    /**
     * This constructor always builds mode 2. Mode 0 posts it with the resolved pairs.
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
            // The payload is the set of keys already queued. Tracks whose key is in it are
            // skipped.
            case 0: {
                String str = id;
                T2.i.e("$id", str);
                Object saved = payload;
                Context context = this.context;
                T2.i.b(context);
                Playlist selectedPlaylist = MediaStore.findPlaylist(context, str);
                // A missing playlist, or one with a favorite track, ends the task without posting
                // anything.
                if (selectedPlaylist == null) return;
                Set savedKeys = (Set) saved;
                if (selectedPlaylist.hasFavoriteTrack()) return;
                ArrayList list = new ArrayList<>();
                for (Object element : (Iterable) selectedPlaylist.tracks) {
                    PlaylistTrack trackKey = (PlaylistTrack) element;
                    String key = trackKey.buildKey();
                    if (!savedKeys.contains(key)) list.add(element);
                }
                ArrayList result = new ArrayList<>();
                ArrayList<PlaylistTrack> fileTracks = (ArrayList<PlaylistTrack>) list;
                for (PlaylistTrack track : fileTracks) {
                    MediaLoader companion = MediaLoader.instance;
                    // Tracks whose media item cannot be created are dropped instead of being
                    // queued as null.
                    XFile itemValue = MediaLoader.createMediaItem(context, track);
                    E2.e item = itemValue != null
                            ? new E2.e(track, itemValue)
                            : null;
                    if (item != null) result.add(item);
                }
                // The same token travels to mode 2, which ignores the result unless that token is
                // still the latest request.
                Handler handler = MediaLoader.mainHandler;
                long token = this.token;
                handler.post(new RefreshTask(token, str, context, result));
                return;
            }
            case 1: {
                long tokenValue = token;
                Context context = this.context;
                String str = id;
                T2.i.e("$id", str);
                String value = (String) payload;
                // Any failure while saving progress is caught, so it never escapes run().
                try {
                    MediaStore.INSTANCE.saveProgress(context, str, value, tokenValue);
                    return;
                } catch (Throwable th) {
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
                if (tokenValue == MediaLoader.requestId && T2.i.a(MediaLoader.queueId, str)) {
                    e0.D_2 player = MediaLoader.player;
                    // Nothing changes without a player.
                    if (player != null) {
                        T2.i.b(context);
                        // The playlist is read again here. Pairs whose track has since left it are
                        // filtered out below.
                        Playlist currentPlaylist = MediaStore.findPlaylist(context, str);
                        if (currentPlaylist == null) return;
                        Iterable tracks = currentPlaylist.tracks;
                        ArrayList pendingEntries = new ArrayList<>(F2.l_2.N0(tracks, 10));
                        for (PlaylistTrack currentTrack : (Iterable<PlaylistTrack>) tracks) {
                            pendingEntries.add(currentTrack.buildKey());
                        }
                        // ids holds the playlist's current track keys. currentIds holds the keys
                        // already in the queue.
                        HashSet ids = F2.j_2.u1(pendingEntries);
                        Object existing = MediaLoader.entries;
                        ArrayList existingEntries = new ArrayList<>(F2.l_2.N0((Iterable) existing, 10));
                        for (PlaylistTrack existingTrack : (Iterable<PlaylistTrack>) existing) {
                            existingEntries.add(existingTrack.buildKey());
                        }
                        HashSet currentIds = F2.j_2.u1(existingEntries);
                        ArrayList filteredPairs = new ArrayList<>();
                        for (Object pair : payloadPairs) {
                            E2.e pairValue = (E2.e) pair;
                            Object trackKey = pairValue.X;
                            // A pair is kept only if its track is still in the playlist and not
                            // yet queued. Because the key is added to currentIds, a duplicate
                            // inside the payload is also kept only once.
                            if (ids.contains(((PlaylistTrack) trackKey).buildKey())
                                    && currentIds.add(((PlaylistTrack) pairValue.X).buildKey())) {
                                filteredPairs.add(pair);
                            }
                        }
                        ArrayList addedPairs = filteredPairs;
                        // If no pair survives, the queue and the player stay untouched.
                        if (addedPairs.isEmpty()) return;
                        Object existingEntries2 = MediaLoader.entries;
                        ArrayList entryItems = new ArrayList<>(F2.l_2.N0(addedPairs, 10));
                        for (E2.e pairValue3 : (ArrayList<E2.e>) addedPairs) {
                            entryItems.add((PlaylistTrack) pairValue3.X);
                        }
                        // entries and mediaItems are both extended in the same pair order, so
                        // matching positions refer to the same track.
                        MediaLoader.entries = F2.j_2.l1((Collection) existingEntries2, entryItems);
                        Object existingEntries3 = MediaLoader.mediaItems;
                        ArrayList mediaItems = new ArrayList<>(F2.l_2.N0(addedPairs, 10));
                        for (E2.e itemValue : (ArrayList<E2.e>) addedPairs) {
                            mediaItems.add((XFile) itemValue.Y);
                        }
                        MediaLoader.mediaItems = F2.j_2.l1((Collection) existingEntries3, mediaItems);
                        ArrayList sources = new ArrayList<>(F2.l_2.N0(addedPairs, 10));
                        for (E2.e pairValue2 : (ArrayList<E2.e>) addedPairs) {
                            XFile file = (XFile) pairValue2.Y;
                            T2.i.e("file", file);
                            l0.W_2 source;
                            if (FileIntents.isReadableLocalFile(file)) {
                                source = new l0.V_2(new T3.n_2((byte) 0, 16))
                                        .e(X.A_2.a(Uri.fromFile(new File(file.path))));
                            } else {
                                H.d_2 callback = new H.d_2(5, file);
                                source = new l0.V_2(callback).e(X.A_2.b("twig:///media.".concat(FileIntents.getFileType(file))));
                            }
                            sources.add(source);
                        }
                        ArrayList playerSources = sources;
                        player.b0();
                        ArrayList mediaSources = player.r;
                        int size = mediaSources.size();
                        player.b0();
                        u.g_2.l(size >= 0);
                        // targetIndex equals the current source count, so new sources are appended
                        // at the end.
                        int targetIndex = Math.min(size, mediaSources.size());
                        if (player.h0.a.p()) {
                            boolean resetPosition = player.i0 == -1;
                            player.b0();
                            player.R(playerSources, -1, -9223372036854775807L, resetPosition);
                        } else {
                            e0.m0_2 exo_playback_info_previous = player.h0;
                            X.Q_2 timelineCurrent = exo_playback_info_previous.a;
                            player.L++;
                            ArrayList holders = new ArrayList<>();
                            // Sources are inserted at targetIndex + index in their given order.
                            // For example, with 3 existing and 2 new, they land at 3 and 4.
                            for (int index = 0; index < playerSources.size(); index++) {
                                e0.b0_2 holder = new e0.b0_2(
                                        (l0.a_2) playerSources.get(index),
                                        player.s);
                                holders.add(holder);
                                mediaSources.add(index + targetIndex,
                                        new e0.z_2(holder.b, holder.a));
                            }
                            l0.c0_2 exo_shuffle_order_cloned = player.Q;
                            player.Q = exo_shuffle_order_cloned.a(
                                    targetIndex, holders.size());
                            e0.r0_2 timelineNew = new e0.r0_2(
                                    player.r, player.Q);
                            e0.m0_2 exo_playback_info_queue_media_sources = player.J(exo_playback_info_previous, timelineNew, player.C(timelineCurrent, timelineNew, player.A(exo_playback_info_previous), player.s(exo_playback_info_previous)));
                            l0.c0_2 exo_shuffle_order_creator = player.Q;
                            a0.D_2 handler_exo_player_implementation_message_handler = player.n.A1;
                            e0.G_2 extension_renderer_capabilities_state_callback = new e0.G_2(holders, exo_shuffle_order_creator, -1, -9223372036854775807L);
                            a0.C_2 message_handler_wrapper_message = a0.D_2.c();
                            message_handler_wrapper_message.a = handler_exo_player_implementation_message_handler.a.obtainMessage(18, targetIndex,
                                    0, extension_renderer_capabilities_state_callback);
                            message_handler_wrapper_message.b();
                            player.Z(exo_playback_info_queue_media_sources, 0, false, 5, -9223372036854775807L, -1, false);
                        }
                        // After the queue changes, pendingIndex returns to 0 and listeners are
                        // told to refresh. Iterating the CopyOnWriteArraySet walks a snapshot, so
                        // listeners may be added or removed meanwhile.
                        MediaLoader.pendingIndex = 0;
                        MediaLoader companion2 = MediaLoader.instance;
                        MediaLoader.updateQueue(currentPlaylist);
                        for (PlaylistItemPicker action_dispatcher_base : (CopyOnWriteArraySet<PlaylistItemPicker>) MediaLoader.listeners) {
                            action_dispatcher_base.refreshAfterChange();
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * mode selects the branch of run(). payload must match it: a Set of keys for 0, a String for
     * 1, and a list of pairs otherwise.
     */
    public RefreshTask(Context context, String id, Object payload, long token, int mode) {
        this.mode = mode;
        this.context = context;
        this.id = id;
        this.payload = payload;
        this.token = token;
    }
}
