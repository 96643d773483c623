/*
 * Reads bytes at absolute offsets from either a RandomAccessFile or a RandomAccessSource, chosen
 * by kind, and closes whichever one it wraps. For files, seek and read run under a lock on the
 * file object, so readers sharing it cannot interleave positions.
 */
package app.dialogs;

import app.fs2.RandomAccessSource;
import V1.SourceInfo;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A seekable binary reader for a plain file or a {@link RandomAccessSource}.
 */
public final class SeekableReader implements Closeable {
    /**
     * 0 for a RandomAccessSource and 1 for a RandomAccessFile; only the constructors set it.
     */
    public final int kind;

    /** A {@link RandomAccessSource} when kind is 0, a {@link RandomAccessFile} otherwise. */
    public final Closeable source;

    public SeekableReader(RandomAccessFile randomAccessFile) {
        this.kind = 1;
        this.source = randomAccessFile;
    }

    public SeekableReader(SourceInfo sourceInfo, RandomAccessSource randomAccessSource) {
        this.kind = 0;
        this.source = randomAccessSource;
        // Query the source itself when the size is not known yet.
        if (sourceInfo.length <= 0L) {
            randomAccessSource.length();
        }
    }

    /**
     * Returns the number of bytes read into bArr from offset i3; on the file path it returns -1 at
     * end of file, as RandomAccessFile.read does.
     */
    public final int readAt2(long j3, byte[] bArr, int i3, int i4) throws IOException {
        switch (this.kind) {
            case 0:
                return ((RandomAccessSource) this.source).readAt(j3, bArr, i3, i4);
            default:
                RandomAccessFile randomAccessFile = (RandomAccessFile) this.source;
                synchronized (randomAccessFile) {
                    randomAccessFile.seek(j3);
                    i4 = randomAccessFile.read(bArr, i3, i4);
                }
                return i4;
        }
    }

    @Override
    public final void close() throws IOException {
        switch (this.kind) {
            case 0:
                Closeable randomAccessSource = (RandomAccessSource) this.source;
                // Errors while closing a source are caught and not rethrown, whereas closing a
                // file can still throw IOException.
                try {
                    randomAccessSource.close();
                    return;
                } catch (Throwable th) {
                    l3.d_2.E(th);
                    return;
                }
            default:
                ((RandomAccessFile) this.source).close();
                return;
        }
    }
}
