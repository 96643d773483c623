package app.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved playlists (preferences "twig_playlists", kept by MediaStore) as one store: callers
 * lock INSTANCE around a load and the write that follows it. The "temporary" playlist lives only
 * in memory (MediaStore.tempPlaylist).
 */
public final class PlaylistStore {
    public static final PlaylistStore INSTANCE = new PlaylistStore();

    private PlaylistStore() {
    }

    /** All stored playlists; an empty list when none are stored or the stored text is broken. */
    public static List load(Context context) {
        return MediaStore.loadPlaylists(context);
    }

    /** The playlist with this id ("temporary" included), or null. */
    public static Playlist load(Context context, String id) {
        return MediaStore.getBuiltin(context, id);
    }

    /** Same as {@link #load(Context, String)}. */
    public static Playlist find(Context context, String id) {
        return MediaStore.getBuiltin(context, id);
    }

    /** Rewrites the whole stored list. */
    public static void save(Context context, List playlists) {
        MediaStore.savePlaylists(context, new ArrayList(playlists));
    }

    /**
     * Replaces the stored playlist with the same id (the in-memory one for "temporary"); a
     * playlist not stored yet is appended.
     */
    public final synchronized void update(Context context, Playlist playlist) {
        if (playlist.id.equals("temporary")) {
            MediaStore.tempPlaylist = playlist;
            return;
        }
        ArrayList updated = new ArrayList();
        boolean found = false;
        for (Object item : load(context)) {
            if (((Playlist) item).id.equals(playlist.id)) {
                updated.add(playlist);
                found = true;
            } else {
                updated.add(item);
            }
        }
        if (!found) {
            updated.add(playlist);
        }
        save(context, updated);
    }

    /** Appends tracks (PlaylistTrack) to the end of the playlist with this id; an unknown id changes nothing. */
    public final synchronized void addTracks(Context context, String id, List tracks) {
        Playlist playlist = find(context, id);
        if (playlist == null) {
            return;
        }
        ArrayList all = new ArrayList(playlist.tracks);
        all.addAll(tracks);
        update(context, Playlist.copy(playlist, null, null, all, 0, 0L, 27));
    }
    /** The "fav" playlist (created empty on first use), carrying its localized name. */
    public static Playlist favorites(Context context) {
        return MediaStore.INSTANCE.getFavorites(context);
    }

    /** Whether the track with this key is in the "fav" playlist. */
    public static boolean isFavorite(Context context, String key) {
        return MediaStore.INSTANCE.isFavorite(context, key);
    }

    /** Stores one playlist (PlaylistActivity's reorder and sort), replacing the one with its id. */
    public static void save(Context context, Playlist playlist) {
        INSTANCE.update(context, playlist);
    }
}
