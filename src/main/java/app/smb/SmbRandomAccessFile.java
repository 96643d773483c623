/*
 * Adapts a jcifs random-access file to RandomAccessSource and owns both the stream and the SmbFile
 * it came from. Every method is synchronized because readAt seeks and then reads on the one shared
 * stream. Interleaved calls could otherwise read from another caller's position.
 */
package app.smb;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import app.fs2.RandomAccessSource;
import app.jvm.Intrinsics;

public final class SmbRandomAccessFile implements RandomAccessSource {

    public final jcifs.smb.SmbRandomAccessFile stream;

    public final SmbFile file;

    public SmbRandomAccessFile(jcifs.smb.SmbRandomAccessFile stream, SmbFile file) {
        this.stream = stream;
        this.file = file;
    }

    @Override
    public final synchronized void close() throws SmbException {
        try {
            this.stream.close();
        } finally {
            // The SmbFile is closed even when closing the stream throws.
            this.file.close();
        }
    }

    @Override
    public final synchronized long length() {
        try {
        return this.stream.length();
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final synchronized int readAt(long j, byte[] bArr, int i, int i2) {
        try {
        Intrinsics.checkNotNullParameter("buffer", bArr);
        // A negative offset is refused before seek is called.
        if (j < 0) {
            throw new IllegalArgumentException("Negative read offset");
        }
        jcifs.smb.SmbRandomAccessFile inputStream = this.stream;
        inputStream.seek(j);
        // Returns the count jcifs read reports, which may be less than the requested length.
        return inputStream.read(bArr, i, i2);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
