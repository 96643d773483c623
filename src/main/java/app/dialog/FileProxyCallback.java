/*
 * Backs a proxy file descriptor with a RandomAccessSource. The size is fixed at construction, read
 * requests are filled by positional reads, and releasing the descriptor closes the source.
 */
package app.dialog;

import app.fs2.RandomAccessSource;
import errors.ErrorLogger;
import android.os.ProxyFileDescriptorCallback;
import android.system.ErrnoException;
import android.system.OsConstants;

/**
 * Serves reads of a proxy file descriptor from a {@link RandomAccessSource} using positional reads,
 * and closes the source when the descriptor is released.
 */
public final class FileProxyCallback extends ProxyFileDescriptorCallback {

    public final RandomAccessSource src;
    public final long size;

    public FileProxyCallback(RandomAccessSource s, long size) {
        T2.i.e("src", s);
        this.src = s;
        this.size = size;
    }

    @Override
    public long onGetSize() {
        return this.size;
    }

    @Override
    public int onRead(long position, int length, byte[] data) throws ErrnoException {
        T2.i.e("data", data);
        int offset = 0;
        // Loops until the request is filled or readAt returns zero or less. For a 4096-byte
        // request where readAt gives 100 and then 0, 100 is returned.
        while (offset < length) {
            try {
                int read = src.readAt(position + offset, data, offset, length - offset);
                if (read <= 0) break;
                offset += read;
            } catch (Exception unused) {
                // Any source failure reaches the caller as an EIO errno.
                throw new ErrnoException("read", OsConstants.EIO);
            }
        }
        return offset;
    }

    @Override
    public void onRelease() {
        // Close failures are logged, so release never throws.
        try { src.close(); } catch (Throwable t) { ErrorLogger.log(t); }
    }
}
