/*
 * Adapts a RandomAccessFile to RandomAccessSource, reading at absolute positions and letting
 * checked I/O errors escape unchecked.
 */
package app.dialog;

import java.io.RandomAccessFile;

import app.fs2.RandomAccessSource;
import errors.ErrorLogger;
import checks.Checks;

/** [RandomAccessSource] backed by a [RandomAccessFile]. */
public final class RandomAccessFileSource implements RandomAccessSource {

    public final RandomAccessFile file;

    public RandomAccessFileSource(RandomAccessFile randomAccessFile) {
        this.file = randomAccessFile;
    }

    @Override
    public final void close() {
        // Close failures go to ErrorLogger.failure instead of being thrown, so closing never fails
        // for the caller.
        RandomAccessFile raf = this.file;
        try {
            raf.close();
        } catch (Throwable th) {
            ErrorLogger.failure(th);
        }
    }

    @Override
    public final long length() {
        try {
            return this.file.length();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int length) {
        try {
            Checks.notNullParam("buffer", buffer);
            // Seek and read share the file's single pointer, so calls on one instance must not
            // overlap. The read may return fewer bytes than length, and -1 at end of file.
            this.file.seek(position);
            return this.file.read(buffer, offset, length);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Always throws; the RuntimeException return type exists only so callers can write throw
        // rethrow(th).
        throw (T) thrown;
    }
}
