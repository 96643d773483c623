package app.fs2;

import java.io.Closeable;

/**
 * Source of bytes that can be read at any absolute offset.
 */
public interface RandomAccessReader extends Closeable {

    /* Total length in bytes. */
    long length();

    /* Reads bytes at an absolute offset. Returns the number of bytes read, negative at the end. */
    int readAt(long offset, byte[] buffer, int off, int len);

}
