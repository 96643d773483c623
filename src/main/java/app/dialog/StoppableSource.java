package app.dialog;

import app.fs2.RandomAccessSource;
import app.ui.CachingBlockReader;

import java.io.IOException;

/* A RandomAccessSource wrapper that refuses further reads once the prober is stopped or its
   time budget is spent: such a read throws an IOException instead of reaching the underlying file. */
public final class StoppableSource implements RandomAccessSource {

    /**
     * source and delegate are the same reader: reads go through source, while length and close go
     * through delegate.
     */
    public final CachingBlockReader source;
    public final MediaProber limiter;
    public final CachingBlockReader delegate;

    public StoppableSource(CachingBlockReader source,MediaProber limiter){ this.source=source; this.limiter=limiter; this.delegate=source; }

    @Override
    public final void close() { this.delegate.close(); }

    @Override
    public final long length() { return this.delegate.length; }

    @Override
    public final int readAt(long pos, byte[] buffer, int offset, int length) {
        try {
            // Checked before every read; a read that has already passed this check runs to the
            // end.
            if (this.limiter.stopped || this.limiter.remainingNanos() <= 0L) {
                throw new IOException("Media probe stopped");
            }
            return this.source.readAt(pos, buffer, offset, length);
        } catch (Throwable t) {
            // Any throwable, including the IOException above, reaches the caller unchanged and
            // unwrapped.
            throw sneakyThrow(t);
        }
    }

    /* Rethrows a checked exception through a method that doesn't declare it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
