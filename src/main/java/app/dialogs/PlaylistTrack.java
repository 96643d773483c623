/*
 * Describes one playlist entry as an immutable value. It records where the file lives (kind, path,
 * connection label or session scheme), its size and timestamp, and tag data: title, artist, album,
 * numbering, duration, sample rate and bitrate. Callers build it directly or through the masked
 * constructor, which blanks optional fields. sessionKey and resolveDisplayName derive a lookup key
 * and a label from it. Since every field is final, withMetadata returns a new instance instead of
 * changing tags in place. equals and hashCode cover all fifteen fields, so two tracks that differ
 * only in tags are different values.
 */
package app.dialogs;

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
    public final String sessionScheme;

    public PlaylistTrack(String kind, String path, String connLabel, long size, long lastModified, String title, String artist, String album, int trackNumber, int discNumber, long durationMs, int sampleRate, int bitrate, String displayName, String sessionScheme) {
        l2.Intrinsics.e("kind", kind);
        l2.Intrinsics.e("path", path);
        l2.Intrinsics.e("connLabel", connLabel);
        l2.Intrinsics.e("title", title);
        l2.Intrinsics.e("artist", artist);
        l2.Intrinsics.e("album", album);
        l2.Intrinsics.e("displayName", displayName);
        l2.Intrinsics.e("sessionScheme", sessionScheme);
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

    // Each set bit in mask replaces the matching argument with its default value.
    public PlaylistTrack(String kind, String path, String connLabel, long size, long lastModified, String title, String artist, String album, int trackNumber, int discNumber, long durationMs, int sampleRate, int bitrate, String displayName, String sessionScheme, int mask) {
        // Only bits 4, 32 through 4096, and 16384 are tested, so kind, path, size, lastModified
        // and displayName always come from the arguments. Example: mask 96 (32 plus 64) turns
        // title and artist into empty strings and keeps everything else.
        this(kind, path, (mask & 4) != 0 ? "" : connLabel, size, lastModified, (32 & mask) != 0 ? "" : title, (64 & mask) != 0 ? "" : artist, (128 & mask) != 0 ? "" : album, (256 & mask) != 0 ? 0 : trackNumber, (512 & mask) != 0 ? 0 : discNumber, (1024 & mask) != 0 ? 0L : durationMs, (2048 & mask) != 0 ? 0 : sampleRate, (4096 & mask) != 0 ? 0 : bitrate, displayName, (16384 & mask) != 0 ? "" : sessionScheme);
    }

    public final boolean isTemporary() {
        // This result decides which field sessionKey uses: the session scheme for temporary
        // tracks, the connection label for all others.
        return l2.Intrinsics.a(this.kind, "temporary");
    }

    public final String sessionKey() {
        StringBuilder sb;
        // Example: kind "temporary", scheme "x" and path "/a.mp3" give "temporary|x|/a.mp3". A
        // track of another kind with connLabel "nas" gives that kind, then "|nas|/a.mp3".
        if (isTemporary()) {
            sb = new StringBuilder();
            sb.append(this.kind);
            sb.append("|");
            sb.append(this.sessionScheme);
        } else {
            sb = new StringBuilder();
            sb.append(this.kind);
            sb.append("|");
            sb.append(this.connLabel);
        }
        sb.append("|");
        sb.append(this.path);
        return sb.toString();
    }

    public final String resolveDisplayName() {
        String n = this.displayName;
        // A name is derived from the path only when displayName is empty; a non-empty displayName
        // is returned as is.
        if (n.length() == 0) {
            // Falls back to the last path segment, ignoring trailing slashes.
            String trimmed = t2.j_2.r1(this.path, new char[]{'/'});
            n = t2.j_2.i1(trimmed, '/', trimmed);
            // For a path made only of slashes, such as "/", no segment remains, so the full path
            // is used; the result can be empty only when path is.
            if (n.length() == 0) {
                n = this.path;
            }
        }
        return n;
    }

    public final PlaylistTrack withMetadata(String title, String artist, String album, long durationMs, int sampleRate, int bitrate, int trackNumber, int discNumber) {
        // Keeps kind, path, connLabel, size, lastModified, displayName and sessionScheme, and
        // replaces the eight tag fields. This method's parameter order differs from the
        // constructor's (duration comes before the track and disc numbers), so the arguments are
        // reordered here, and callers must follow this method's order.
        return new PlaylistTrack(kind, path, connLabel, size, lastModified, title, artist, album, trackNumber, discNumber, durationMs, sampleRate, bitrate, displayName, sessionScheme);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaylistTrack)) {
            return false;
        }
        PlaylistTrack track = (PlaylistTrack) other;
        // Fields are checked in declaration order, and the method returns at the first mismatch.
        if (!l2.Intrinsics.a(this.kind, track.kind)) {
            return false;
        }
        if (!l2.Intrinsics.a(this.path, track.path)) {
            return false;
        }
        if (!l2.Intrinsics.a(this.connLabel, track.connLabel)) {
            return false;
        }
        if (this.size != track.size) {
            return false;
        }
        if (this.lastModified != track.lastModified) {
            return false;
        }
        if (!l2.Intrinsics.a(this.title, track.title)) {
            return false;
        }
        if (!l2.Intrinsics.a(this.artist, track.artist)) {
            return false;
        }
        if (!l2.Intrinsics.a(this.album, track.album)) {
            return false;
        }
        if (this.trackNumber != track.trackNumber) {
            return false;
        }
        if (this.discNumber != track.discNumber) {
            return false;
        }
        if (this.durationMs != track.durationMs) {
            return false;
        }
        if (this.sampleRate != track.sampleRate) {
            return false;
        }
        if (this.bitrate != track.bitrate) {
            return false;
        }
        if (!l2.Intrinsics.a(this.displayName, track.displayName)) {
            return false;
        }
        if (!l2.Intrinsics.a(this.sessionScheme, track.sessionScheme)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds all fifteen fields in declaration order with factor 31; these are the same fields
        // that equals checks.
        int result = kind.hashCode();
        result = result * 31 + path.hashCode();
        result = result * 31 + connLabel.hashCode();
        result = result * 31 + Long.hashCode(size);
        result = result * 31 + Long.hashCode(lastModified);
        result = result * 31 + title.hashCode();
        result = result * 31 + artist.hashCode();
        result = result * 31 + album.hashCode();
        result = result * 31 + Integer.hashCode(trackNumber);
        result = result * 31 + Integer.hashCode(discNumber);
        result = result * 31 + Long.hashCode(durationMs);
        result = result * 31 + Integer.hashCode(sampleRate);
        result = result * 31 + Integer.hashCode(bitrate);
        result = result * 31 + displayName.hashCode();
        return result * 31 + sessionScheme.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("PlaylistTrack(kind=").append(kind).append(", path=").append(path)
                .append(", connLabel=").append(connLabel).append(", size=").append(size).append(", lastModified=").append(lastModified)
                .append(", title=").append(title).append(", artist=").append(artist).append(", album=").append(album)
                .append(", trackNumber=").append(trackNumber).append(", discNumber=").append(discNumber).append(", durationMs=").append(durationMs)
                .append(", sampleRate=").append(sampleRate).append(", bitrate=").append(bitrate).append(", displayName=").append(displayName)
                .append(", sessionScheme=").append(sessionScheme).append(")").toString();
    }
}
