package app.fs2;

import java.util.List;

/**
 * A file system that knows the external subtitle files of a media item itself (e.g. a media
 * server's subtitle streams of a video). The media player's subtitle search (TaskRunnable kind 11)
 * asks it first and looks beside the file only when it gives none.
 */
public interface NavigableFileSystem extends FileSystem {
    /** The subtitle files of target; null or empty when it has none. */
    List playlistFor(XFile target);
}
