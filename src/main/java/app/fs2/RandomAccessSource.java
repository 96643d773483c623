package app.fs2;

import java.io.Closeable;

/**
 * Positional reads from a file of known length, opened by [FileSystem.openRandomAccess].
 */
public interface RandomAccessSource extends RandomAccessReader {
    /** Total length in bytes. */
    long length();

    /** Reads up to [length] bytes at [position] into [buffer] from [offset]; -1 at the end. */
    int readAt(long position, byte[] buffer, int offset, int length);
}
