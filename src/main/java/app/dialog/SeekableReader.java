/*
 * Gives positional reads over one of two backends, chosen by the constructor. Variant 0 passes
 * reads to a RandomAccessSource, and variant 1 seeks and reads a RandomAccessFile. Each reader
 * holds its source, and close closes it.
 */
package app.dialog;

import app.fs2.RandomAccessSource;
import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class SeekableReader implements Closeable {
    public final int variant;
    public final Closeable source;

    public SeekableReader(FileEntry fileEntry, RandomAccessSource randomAccessSource) {
        this.variant = 0;
        this.source = randomAccessSource;
        // When the entry reports a size of zero or less, length() is called on the source and its
        // result is discarded.
        if (fileEntry.size <= 0) {
            randomAccessSource.length();
        }
    }

    public final int readAt2(long j, byte[] bArr, int i, int i2) throws IOException {
        switch (this.variant) {
            case 0:
                return ((RandomAccessSource) this.source).readAt(j, bArr, i, i2);
            default:
                RandomAccessFile randomAccessFile = (RandomAccessFile) this.source;
                // seek and read must run as one step, so the file is locked for both. Without the
                // lock, a concurrent call could move the file pointer between them.
                synchronized (randomAccessFile) {
                    randomAccessFile.seek(j);
                    // This is the count of bytes read, which can be fewer than requested, or -1 at
                    // end of file.
                    i2 = randomAccessFile.read(bArr, i, i2);
                }
                return i2;
        }
    }

    @Override // java.io.Closeable
    public final void close() throws IOException {
        switch (this.variant) {
            case 0:
                RandomAccessSource randomAccessSource = (RandomAccessSource) this.source;
                // Errors from closing a RandomAccessSource go to T3.d_2.t rather than out as
                // IOException. Close errors from a RandomAccessFile are not caught and do
                // propagate.
                try {
                    randomAccessSource.close();
                    return;
                } catch (Throwable th) {
                    T3.d_2.t(th);
                    return;
                }
            default:
                ((RandomAccessFile) this.source).close();
                return;
        }
    }

    public SeekableReader(RandomAccessFile randomAccessFile) {
        this.variant = 1;
        this.source = randomAccessFile;
    }
}
