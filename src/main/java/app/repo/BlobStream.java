/*
 * Presents a file node's content as one continuous stream by walking its blob ids in order and
 * loading each blob through the repository only after the previous one runs dry.
 */
package app.repo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/** Streams a file's content by loading its blobs one after another. */
public final class BlobStream extends InputStream {

    public final Repository repo;
    public final Iterator<String> blobs;
    public ByteArrayInputStream current;

    public BlobStream(Node node, Repository repository) {
        this.repo = repository;
        blobs = ((List<String>) node.content).iterator();
        // The first blob is loaded eagerly, so a missing blob fails here rather than on first
        // read.
        current = openNext();
    }

    public final ByteArrayInputStream openNext() {
        return blobs.hasNext() ? new ByteArrayInputStream(repo.loadBlob(blobs.next())) : Repository.EMPTY_STREAM;
    }

    @Override
    public int read() throws IOException {
        for (;;) {
            int c = current.read();
            if (c >= 0) return c;
            // Empty blobs are skipped; -1 comes only after the last id.
            if (!blobs.hasNext()) return -1;
            current = openNext();
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        for (;;) {
            int n = current.read(b, off, len);
            if (n >= 0) return n;
            if (!blobs.hasNext()) return -1;
            current = openNext();
        }
    }
}
