/*
 * Describes one playlist entry: where the file lives (kind, path, connection label), its size and
 * modification time, and tag data such as title, artist, album, numbering, duration, sample rate
 * and bitrate. It also carries an optional display name and a session scheme. buildKey gives an
 * identity string that ignores tag data, while equals and hashCode compare all fifteen fields. Two
 * tracks with the same key can therefore still be unequal once copyWith has refreshed the tags of
 * one.
 */
package app.dialog;

public final class PlaylistTrack {
    public final String kind;
    public final String path;
    public final String connLabel;
    public final long size;
    public final long lastModified;
    public final String title;
    public final String artist;
    public final String album;
    public final int trackNumber;
    public final int discNumber;
    public final long durationMs;
    public final int sampleRate;
    public final int bitrate;
    public final String displayName;
    /**
     * Takes the place of connLabel in buildKey when the track is temporary.
     */
    public final String sessionScheme;

    public PlaylistTrack(String kind, String path, String connLabel, long size, long lastModified, String title, String artist, String album, int trackNumber, int discNumber, long durationMs, int sampleRate, int bitrate, String displayName, String sessionScheme) {
        T2.i.e("kind", kind);
        T2.i.e("path", path);
        T2.i.e("connLabel", connLabel);
        T2.i.e("title", title);
        T2.i.e("artist", artist);
        T2.i.e("album", album);
        T2.i.e("displayName", displayName);
        T2.i.e("sessionScheme", sessionScheme);
        this.kind = kind;
        this.path = path;
        this.connLabel = connLabel;
        this.size = size;
        this.lastModified = lastModified;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.trackNumber = trackNumber;
        this.discNumber = discNumber;
        this.durationMs = durationMs;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
        this.displayName = displayName;
        this.sessionScheme = sessionScheme;
    }

    // Bits of mask select default values for the optional arguments
    public PlaylistTrack(String kind, String path, String connLabel, long size, long lastModified, String title, String artist, String album, int trackNumber, int discNumber, long durationMs, int sampleRate, int bitrate, String displayName, String sessionScheme, int mask) {
        // Mask bits and the argument each one clears: 4 connLabel, 32 title, 64 artist, 128 album,
        // 256 trackNumber, 512 discNumber, 1024 durationMs, 2048 sampleRate, 4096 bitrate, 16384
        // sessionScheme. kind, path, size, lastModified and displayName are always used as passed.
        // For example, mask 16388 (16384 + 4) empties connLabel and sessionScheme.
        this(kind, path, (mask & 4) != 0 ? "" : connLabel, size, lastModified, (mask & 32) != 0 ? "" : title, (mask & 64) != 0 ? "" : artist, (mask & 128) != 0 ? "" : album, (mask & 256) != 0 ? 0 : trackNumber, (mask & 512) != 0 ? 0 : discNumber, (mask & 1024) != 0 ? 0L : durationMs, (mask & 2048) != 0 ? 0 : sampleRate, (mask & 4096) != 0 ? 0 : bitrate, displayName, (mask & 16384) != 0 ? "" : sessionScheme);
    }

    /**
     * Keeps kind, path, connLabel, size, lastModified, displayName and sessionScheme and replaces
     * only the tag data. trackNumber and discNumber come last here but before durationMs in the
     * constructor, so check argument order when calling.
     */
    public final PlaylistTrack copyWith(String title, String artist, String album, long durationMs, int sampleRate, int bitrate, int trackNumber, int discNumber) {
        T2.i.e("kind", this.kind);
        T2.i.e("path", this.path);
        T2.i.e("connLabel", this.connLabel);
        T2.i.e("displayName", this.displayName);
        T2.i.e("sessionScheme", this.sessionScheme);
        return new PlaylistTrack(this.kind, this.path, this.connLabel, this.size, this.lastModified, title, artist, album, trackNumber, discNumber, durationMs, sampleRate, bitrate, this.displayName, this.sessionScheme);
    }

    /**
     * Temporary tracks are keyed by sessionScheme and all others by connLabel. Kind "file",
     * connLabel "home" and path "/a.mp3" give "file|home|/a.mp3", while a temporary track with
     * scheme "s1" and the same path gives "temporary|s1|/a.mp3".
     */
    public final String buildKey() {
        if (isTemporary()) {
            return this.kind + "|" + this.sessionScheme + "|" + this.path;
        }
        return this.kind + "|" + this.connLabel + "|" + this.path;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaylistTrack)) {
            return false;
        }
        PlaylistTrack playlistTrack = (PlaylistTrack) obj;
        return T2.i.a(this.kind, playlistTrack.kind) && T2.i.a(this.path, playlistTrack.path) && T2.i.a(this.connLabel, playlistTrack.connLabel) && this.size == playlistTrack.size && this.lastModified == playlistTrack.lastModified && T2.i.a(this.title, playlistTrack.title) && T2.i.a(this.artist, playlistTrack.artist) && T2.i.a(this.album, playlistTrack.album) && this.trackNumber == playlistTrack.trackNumber && this.discNumber == playlistTrack.discNumber && this.durationMs == playlistTrack.durationMs && this.sampleRate == playlistTrack.sampleRate && this.bitrate == playlistTrack.bitrate && T2.i.a(this.displayName, playlistTrack.displayName) && T2.i.a(this.sessionScheme, playlistTrack.sessionScheme);
    }

    /**
     * Uses the stored displayName when it is non-empty. Otherwise it uses a name derived from
     * path, and if that is empty too, it returns the whole path.
     */
    public final String getDisplayName() {
        String str = this.displayName;
        if (str.length() == 0) {
            str = b3.j_2.j1(b3.j_2.t1(this.path, new char[]{'/'}), '/', b3.j_2.t1(this.path, new char[]{'/'}));
        }
        if (str.length() != 0) {
            return str;
        }
        return this.path;
    }

    /**
     * Folds in every field that equals compares, ending with sessionScheme.
     */
    public final int hashCode() {
        int c = S4.x_2.c(this.displayName, A.d_2.a(this.bitrate, A.d_2.a(this.sampleRate, A.d_2.d(A.d_2.a(this.discNumber, A.d_2.a(this.trackNumber, S4.x_2.c(this.album, S4.x_2.c(this.artist, S4.x_2.c(this.title, A.d_2.d(A.d_2.d(S4.x_2.c(this.connLabel, S4.x_2.c(this.path, this.kind.hashCode() * 31, 31), 31), 31, this.size), 31, this.lastModified), 31), 31), 31), 31), 31), 31, this.durationMs), 31), 31), 31);
        return c + this.sessionScheme.hashCode();
    }

    /**
     * Tests kind only; sessionScheme is not consulted.
     */
    public final boolean isTemporary() {
        return T2.i.a(this.kind, "temporary");
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PlaylistTrack(kind=");
        sb.append(this.kind);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", connLabel=");
        sb.append(this.connLabel);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", lastModified=");
        sb.append(this.lastModified);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", artist=");
        sb.append(this.artist);
        sb.append(", album=");
        sb.append(this.album);
        sb.append(", trackNumber=");
        sb.append(this.trackNumber);
        sb.append(", discNumber=");
        sb.append(this.discNumber);
        sb.append(", durationMs=");
        sb.append(this.durationMs);
        sb.append(", sampleRate=");
        sb.append(this.sampleRate);
        sb.append(", bitrate=");
        sb.append(this.bitrate);
        sb.append(", displayName=");
        sb.append(this.displayName);
        sb.append(", sessionScheme=");
        return S4.x_2.k(sb, this.sessionScheme, ")");
    }
}
