/*
 * RandomAccessSource wrapper that passes close, length and reads to the wrapped source. It calls
 * onFirstRead once, when a read first returns data. The once-only flag is an AtomicBoolean
 * supplied by the caller, so several wrappers sharing one flag fire the callback once between
 * them. source and delegate hold the same object.
 */
package app.ui;

import app.fs2.RandomAccessSource;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TrackingReadableSource implements RandomAccessSource {
    public final ActivityTask onFirstRead;
    public final RandomAccessSource source;
    public final AtomicBoolean started;
    public final RandomAccessSource delegate;

    public TrackingReadableSource(RandomAccessSource delegate, AtomicBoolean atomicBoolean, ActivityTask onFirstRead) {
        this.source = delegate;
        this.started = atomicBoolean;
        this.onFirstRead = onFirstRead;
        this.delegate = delegate;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override // app.fs2.RandomAccessSource
    public final long length() {
        return this.delegate.length();
    }

    // Fires the callback once, on the first read that returns data.
    @Override // app.fs2.RandomAccessSource
    public final int readAt(long position, byte[] buffer, int offset, int length) {
        T2.i.e("buffer", buffer);
        int bytesRead = this.source.readAt(position, buffer, offset, length);
        // Only reads returning more than 0 bytes count. Example: a read returning -1 does nothing,
        // and a later read returning 512 fires the callback. compareAndSet lets a single thread
        // win even under concurrent reads. The callback runs on the reading thread before the
        // count is returned.
        if (bytesRead > 0 && this.started.compareAndSet(false, true)) {
            this.onFirstRead.invoke();
        }
        return bytesRead;
    }
}
