package app.localfs;

import app.fs2.RandomAccessSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/** Positional reads of a local file through one open [RandomAccessFile]. */
public final class IndexEntry implements RandomAccessSource {
    public final RandomAccessFile file;

    public IndexEntry(RandomAccessFile file) {
        this.file = file;
    }

    @Override
    public long length() {
        try {
            return file.length();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int length) {
        try {
            // seek and read share the file pointer, so both happen under the lock.
            file.seek(position);
            return file.read(buffer, offset, length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
