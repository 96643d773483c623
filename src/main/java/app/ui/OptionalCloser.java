/*
 * Pairs a MediaSource with an optional RandomAccessSource, and close acts only on the
 * RandomAccessSource; the MediaSource is held but never closed here. A null source makes close a
 * no-op, and an IOException from it reaches the caller.
 */
package app.ui;

import androidx.media3.exoplayer.source.MediaSource;
import app.fs2.RandomAccessSource;

import java.io.Closeable;
import java.io.IOException;

public final class OptionalCloser implements Closeable {
    public final MediaSource handle;
    public final RandomAccessSource closeable;

    public OptionalCloser(MediaSource handle, RandomAccessSource closeable) {
        this.handle = handle;
        this.closeable = closeable;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        Closeable closeable = this.closeable;
        if (closeable != null) {
            closeable.close();
        }
    }
}
