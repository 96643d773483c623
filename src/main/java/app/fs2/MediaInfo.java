package app.fs2;

import java.util.List;

/**
 * Tags and streams of a media file as a MetadataSource reads them. Numbers that are not known
 * are 0 (durationMs, bitrate, trackNumber, discNumber); title, artist and album may be empty.
 */
public final class MediaInfo {
    public final String title;
    public final String artist;
    public final String album;
    public final long durationMs;
    /** Container bitrate in bits per second. */
    public final long bitrate;
    public final int trackNumber;
    public final int discNumber;
    public final List<StreamInfo> streams;

    public MediaInfo(String title, String artist, String album, long durationMs, long bitrate, int trackNumber, int discNumber, List<StreamInfo> streams) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.durationMs = durationMs;
        this.bitrate = bitrate;
        this.trackNumber = trackNumber;
        this.discNumber = discNumber;
        this.streams = streams;
    }
}
