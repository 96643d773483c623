package app.pinning;

import app.fs2.ExtendedFileSystem;
import app.fs2.XFile;

/**
 * A media-server file system whose items are pinned to server item ids: the lyrics of a track
 * are asked by that id (LyricsLoader). Both lyrics calls return null when the server has none.
 */
public interface PinningFileSystem extends ExtendedFileSystem {

    /** The server item id of [file] (throws for folders and listing pages). */
    static String pinKey(XFile file) {
        return JellyfinFileSystem.itemId(file);
    }

    /** Time-stamped lyrics of item [key] as LRC text, or null. */
    String getSyncedLyrics(String key);

    /** Plain lyrics of item [key], one line per line, or null. */
    String getPlainLyrics(String key);
}
