package app.pinning;

import app.fs2.RandomAccessSource;

import com.dormeno.core.FsException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Positional reads over HTTP ranged requests (S3, WebDAV, media server): sequential reads reuse the
 * open body; a seek opens a new request at the position through [openAt].
 */
public abstract class RangedSource implements RandomAccessSource {
    private final long length;
    private final boolean endKnown;
    private InputStream stream;
    private long position = -1L;

    /** endKnown: reads at or past length give -1 without a request. */
    protected RangedSource(long length, boolean endKnown) {
        this.length = length;
        this.endKnown = endKnown;
    }

    /** The content from pos on, or null when the server says pos is past the end. */
    protected abstract InputStream openAt(long pos) throws IOException;

    @Override
    public long length() {
        return length;
    }

    @Override
    public int readAt(long pos, byte[] buffer, int offset, int len) {
        if (len == 0) {
            return 0;
        }
        if (endKnown && pos >= length) {
            return -1;
        }
        try {
            if (stream == null || position != pos) {
                close();
                stream = openAt(pos);
                if (stream == null) {
                    return -1;
                }
                position = pos;
            }
            int n = stream.read(buffer, offset, len);
            if (n > 0) {
                position += n;
            }
            return n;
        } catch (IOException e) {
            close();
            throw new FsException(e.toString(), e);
        }
    }

    @Override
    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            stream = null;
        }
        position = -1L;
    }
}
