package app.fs2;

/**
 * A file system that can read a media file's tags and streams on its own side (QueueManager
 * prefers it over MediaMetadataRetriever, which would have to stream the whole file).
 */
public interface MetadataSource {

    /** The file's tags and streams; null when the file has none that can be read. */
    MediaInfo readMediaInfo(XFile file);
}
