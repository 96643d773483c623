package app.progress;

import app.fs2.ProgressState;
import app.fs2.XFile;

/**
 * A file system that reports playback of its files back to the server it streams from (a media
 * server's "now playing" / resume position). Calls run on the reporter's worker thread.
 */
public interface WriterBase {
    /** Reports [state] for [file] at [positionMs]; may block on the network and throw. */
    void write(XFile file, long positionMs, ProgressState state) throws Exception;

    /** The position (ms) the server remembers for [file]; 0 when it keeps none. May block. */
    default long fetchResumePosition(XFile file) {
        return 0L;
    }
}
