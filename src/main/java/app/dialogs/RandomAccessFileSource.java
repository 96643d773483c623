/*
 * Adapts a RandomAccessFile to RandomAccessSource and rethrows its IOExceptions unchecked.
 */
package app.dialogs;

import app.fs2.RandomAccessSource;
import java.io.RandomAccessFile;

/** {@link RandomAccessSource} over a local {@link RandomAccessFile}; reads are seek + read. */
public final class RandomAccessFileSource implements RandomAccessSource {
    public final RandomAccessFile file;

    public RandomAccessFileSource(RandomAccessFile f) { file = f; }

    @Override public long length() {
        try { return file.length(); } catch (java.io.IOException e) { throw sneakyThrow(e); }
    }

    @Override
    public int readAt(long off, byte[] dst, int dstOff, int len) {
        try {
            // Seek and read share one file pointer, so readAt calls on one instance must not
            // overlap. The count returned may be below len, and is -1 at end of file.
            file.seek(off);
            return file.read(dst, dstOff, len);
        } catch (java.io.IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Any Throwable from close is caught and handed to E instead of reaching the caller.
     */
    @Override public void close() { try { file.close(); } catch (Throwable e) { l3.d_2.E(e); } }

    /** Rethrows {@code t} unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
