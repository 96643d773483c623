/*
 * Wraps a stream read from a 7z file, and the constructor overload chooses the mode: (resource,
 * buffered stream) gives mode 1, while (stream, resource) gives mode 0. Mode 1 forwards reads
 * directly to the wrapped stream and closes only that stream. Mode 0 uses the inherited reads and
 * also closes the 7z file when the stream is closed, so the caller has a single object to release.
 */
package app.archive;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * A filter stream tied to an archive resource. In mode 0, closing the stream also closes the
 * resource; in mode 1, reads pass straight through to the wrapped stream.
 */

public final class ResourceInputStream extends FilterInputStream {
    public final SevenZFile resource;

    public final int mode;

    public ResourceInputStream(SevenZFile resource, BufferedInputStream in) {
        super(in);
        this.mode = 1;
        this.resource = resource;
    }

    public ResourceInputStream(InputStream in, SevenZFile resource) {
        super(in);
        this.mode = 0;
        this.resource = resource;
    }

    @Override
    public int read() throws java.io.IOException {
        switch (mode) {
            case 1:
                final int b = in.read();
                if (b >= 0) resource.getClass();
                return b;
            default:
                return super.read();
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws java.io.IOException {
        switch (mode) {
            case 1:
                // A zero-length request returns 0 without reading from the wrapped stream.
                if (len == 0) return 0;
                else {
                    final int n = in.read(b, off, len);
                    if (n >= 0) resource.getClass();
                    return n;
                }
            default:
                return super.read(b, off, len);
        }
    }

    @Override
    public int read(byte[] b) throws java.io.IOException {
        switch (mode) {
            case 1:
                // Routed through the three-argument overload so the same mode 1 handling applies.
                return read(b, 0, b.length);
            default:
                return super.read(b);
        }
    }

    @Override
    public void close() throws IOException {
        switch (mode) {
            case 0:
                try {
                    super.close();
                } finally {
                    resource.close();
                }
                break;
            default:
                super.close();
                break;
        }
    }

}
