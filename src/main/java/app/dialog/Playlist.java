/*
 * Models a saved playlist: an id, a name, its tracks, and where playback last stood as a track
 * index and a millisecond offset. fromJson rebuilds a playlist from a JSON object, and copy
 * derives a variant field by field under a bit mask. The id predicates test for reserved ids such
 * as "fav", "now" and "temporary". Equality and hashing cover all five fields.
 */
package app.dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Playlist {
    public final String id;
    public final String name;
    public final List<PlaylistTrack> tracks;
    /**
     * Index into tracks of the last played track; nothing in this class checks it against the size
     * of tracks.
     */
    public final int lastIndex;
    public final long lastPosMs;

    public Playlist(String id, String name, List tracks, int lastIndex, long lastPosMs) {
        T2.i.e("name", name);
        T2.i.e("tracks", tracks);
        this.id = id;
        this.name = name;
        this.tracks = tracks;
        this.lastIndex = lastIndex;
        this.lastPosMs = lastPosMs;
    }

    /**
     * Reads one entry written by MediaStore.savePlaylists. A missing name reads as "" (the
     * favorites list gets its localized name from getFavorites); tracks read back are never
     * temporary, so their session scheme is "".
     */
    public static Playlist fromJson(org.json.JSONObject json) throws org.json.JSONException {
        java.util.ArrayList<PlaylistTrack> tracks = new java.util.ArrayList<>();
        // A missing or non-array "tracks" value yields a playlist with no tracks. Each element
        // that is present must be an object with string "kind" and "path" values, or getJSONObject
        // or getString throws JSONException.
        org.json.JSONArray array = json.optJSONArray("tracks");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject t = array.getJSONObject(i);
                tracks.add(new PlaylistTrack(t.getString("kind"), t.getString("path"), t.optString("connLabel", ""),
                        t.optLong("size", 0L), t.optLong("lastModified", 0L), t.optString("title", ""),
                        t.optString("artist", ""), t.optString("album", ""), t.optInt("trackNumber", 0),
                        t.optInt("discNumber", 0), t.optLong("durationMs", 0L), t.optInt("sampleRate", 0),
                        t.optInt("bitrate", 0), t.optString("displayName", ""), ""));
            }
        }
        // Only "id" is required at the top level; name, lastIndex and lastPosMs fall back to "", 0
        // and 0.
        return new Playlist(json.getString("id"), json.optString("name", ""), tracks,
                json.optInt("lastIndex", 0), json.optLong("lastPosMs", 0L));
    }

    /**
     * Each set bit in mask keeps the source playlist's field instead of the argument: 1 id, 2
     * name, 4 tracks, 8 lastIndex, 16 lastPosMs. For example, mask 6 keeps name and tracks and
     * takes id, lastIndex and lastPosMs from the arguments.
     */
    public static Playlist copy(Playlist playlist, String id, String name, List tracks, int lastIndex, long lastPosMs, int mask) {
        String newId;
        if ((mask & 1) != 0) {
            newId = playlist.id;
        } else {
            newId = id;
        }
        String newName = name;
        if ((mask & 2) != 0) {
            newName = playlist.name;
        }
        List newTracks = tracks;
        if ((mask & 4) != 0) {
            newTracks = playlist.tracks;
        }
        int newLastIndex = lastIndex;
        if ((mask & 8) != 0) {
            newLastIndex = playlist.lastIndex;
        }
        long newLastPosMs = lastPosMs;
        if ((mask & 16) != 0) {
            newLastPosMs = playlist.lastPosMs;
        }
        T2.i.e("id", newId);
        T2.i.e("name", newName);
        T2.i.e("tracks", newTracks);
        return new Playlist(newId, newName, newTracks, newLastIndex, newLastPosMs);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Playlist)) {
            return false;
        }
        Playlist playlist = (Playlist) obj;
        return T2.i.a(this.id, playlist.id) && T2.i.a(this.name, playlist.name) && T2.i.a(this.tracks, playlist.tracks) && this.lastIndex == playlist.lastIndex && this.lastPosMs == playlist.lastPosMs;
    }

    /**
     * Returns true when the playlist's own id is "temporary" or when any track's kind is
     * "temporary"; an empty track list gives false.
     */
    public final boolean hasFavoriteTrack() {
        if (T2.i.a(this.id, "temporary")) {
            return true;
        }
        List list = this.tracks;
        if (list == null || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((PlaylistTrack) it.next()).isTemporary()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // Draws on the same five fields that equals compares.
        return Long.hashCode(this.lastPosMs) + A.d_2.a(this.lastIndex, (this.tracks.hashCode() + S4.x_2.c(this.name, this.id.hashCode() * 31, 31)) * 31, 31);
    }

    public final boolean isFavorite() {
        return T2.i.a(this.id, "fav");
    }

    /**
     * Covers the "now" and "temporary" ids only; "fav" does not count as special.
     */
    public final boolean isSpecial() {
        String str = this.id;
        return T2.i.a(str, "now") || T2.i.a(str, "temporary");
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Playlist(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", tracks=");
        sb.append(this.tracks);
        sb.append(", lastIndex=");
        sb.append(this.lastIndex);
        sb.append(", lastPosMs=");
        return l.E_2.i(sb, this.lastPosMs, ")");
    }
}
