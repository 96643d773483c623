package app.ui;

import androidx.media3.exoplayer.source.MediaSource;
import app.fs2.RandomAccessSource;
import java.io.Closeable;
import java.io.IOException;

/**
 * What MediaSourceTask loads for the player: the media source and, for a remote m2ts file, the
 * block reader it reads through (null for a local file). Closing it closes that reader; the
 * player screen keeps it as pendingSession while the source plays.
 */
public final class MediaLoadResult implements Closeable {
    public final MediaSource mediaSource;
    public final RandomAccessSource session;

    public MediaLoadResult(MediaSource mediaSource, RandomAccessSource session) {
        this.mediaSource = mediaSource;
        this.session = session;
    }

    @Override
    public void close() throws IOException {
        if (session != null) {
            session.close();
        }
    }
}
