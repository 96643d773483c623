package app.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** One playlist: a name, an ordered list of tracks, and the last played index and position. */
public final class Playlist {
    public final String id;
    public final String name;
    /**
     * The list is stored as given, not copied, so later changes by the caller show here and in
     * equals and hashCode.
     */
    public final List<PlaylistTrack> tracks;
    public final int lastIndex;
    public final long lastPosMs;

    public Playlist(String id, String name, List<PlaylistTrack> tracks, int lastIndex, long lastPosMs) {
        this.id = id; this.name = name; this.tracks = tracks;
        this.lastIndex = lastIndex; this.lastPosMs = lastPosMs;
    }

    /** Copy of {@code playlist}; each bit set in {@code defaults} keeps the original's field
     *  (1 id, 2 name, 4 tracks, 8 lastIndex, 16 lastPosMs) instead of the given argument. */
    public static Playlist copy(Playlist playlist, String id, String name, ArrayList<PlaylistTrack> tracks,
                                int lastIndex, long lastPosMs, int defaults) {
        String newId = (defaults & 1) != 0 ? playlist.id : id;
        String newName = (defaults & 2) != 0 ? playlist.name : name;
        // With bit 4 set, the copy shares the same list instance as the original.
        List<PlaylistTrack> newTracks = (defaults & 4) != 0 ? playlist.tracks : tracks;
        int newLastIndex = (defaults & 8) != 0 ? playlist.lastIndex : lastIndex;
        long newLastPosMs = (defaults & 0x10) != 0 ? playlist.lastPosMs : lastPosMs;
        return new Playlist(newId, newName, newTracks, newLastIndex, newLastPosMs);
    }

    /** True for the "now" and "temporary" playlists. */
    public boolean isNowOrTemporary() { return "now".equals(id) || "temporary".equals(id); }

    public boolean isFavorite() { return "fav".equals(id); }

    /** True if this is the "temporary" playlist or any track is flagged temporary. */
    public boolean hasFavoriteTrack() {
        // The "temporary" playlist counts even when it has no tracks.
        if ("temporary".equals(id)) return true;
        if (tracks.isEmpty()) return false;
        for (PlaylistTrack t : tracks) if (t.isTemporary()) return true;
        return false;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Playlist)) return false;
        Playlist other = (Playlist) o;
        // Tracks compare through List.equals: the same tracks in the same order.
        return Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(tracks, other.tracks)
                && lastIndex == other.lastIndex
                && lastPosMs == other.lastPosMs;
    }

    @Override
    public final int hashCode() {
        int result = id.hashCode();
        result = result * 31 + name.hashCode();
        result = result * 31 + tracks.hashCode();
        result = result * 31 + lastIndex;
        return result * 31 + Long.hashCode(lastPosMs);
    }

    @Override
    public final String toString() {
        return "Playlist(id=" + id + ", name=" + name + ", tracks=" + tracks
                + ", lastIndex=" + lastIndex + ", lastPosMs=" + lastPosMs + ")";
    }

}
