package app.shell;

import app.shell.ShellQuote;
import app.fs2.RandomAccessSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Positional reads of a file only the privileged shell can open, through dd. A read that
 * continues where the last one stopped reuses the open stream; any other offset reopens it.
 */
public final class ShellRandomAccess implements RandomAccessSource {
    public final Session session;
    public final String path;
    public final long size;
    /** Offset at which the next read of [stream] continues; -1 before the first read. */
    public long position = -1;
    public boolean closed;
    public InputStream stream;

    public ShellRandomAccess(Session session, String path, long size) {
        this.session = session;
        this.path = path;
        this.size = size;
    }

    @Override
    public long length() {
        return size;
    }

    @Override
    public synchronized int readAt(long offset, byte[] buffer, int off, int len) {
        try {
            if (closed) throw new IllegalStateException("Source is closed");
            if (offset < 0 || off < 0 || len < 0 || off > buffer.length - len) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (len == 0) return 0;
            if (offset != position || stream == null) {
                InputStream old = stream;
                stream = null;
                if (old != null) old.close();
                // dd skips whole 65536-byte blocks; the rest is skipped in the stream.
                InputStream s = session.shell.openStream(
                        "exec dd if=" + ShellQuote.shellQuote(path) + " bs=65536 skip=" + (offset / 65536));
                stream = s;
                long toSkip = offset % 65536;
                while (toSkip > 0) {
                    long skipped = s.skip(toSkip);
                    if (skipped <= 0) {
                        if (s.read() < 0) break;
                        toSkip--;
                    } else {
                        toSkip -= skipped;
                    }
                }
                position = offset;
            }
            int read = stream.read(buffer, off, len);
            if (read > 0) position += read;
            return read;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public synchronized void close() {
        closed = true;
        InputStream s = stream;
        stream = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
