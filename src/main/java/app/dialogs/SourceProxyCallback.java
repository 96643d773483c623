/*
 * Adapts a RandomAccessSource to Android's proxy file-descriptor callback. The size reported to
 * the framework is fixed at construction, reads are filled by repeated positional reads, and
 * releasing the descriptor closes the source.
 */
package app.dialogs;

import android.os.ProxyFileDescriptorCallback;
import android.system.ErrnoException;
import android.system.OsConstants;
import app.fs2.RandomAccessSource;

/** Serves proxy file-descriptor reads from a random-access source of known size. */
public final class SourceProxyCallback extends ProxyFileDescriptorCallback {
    public final RandomAccessSource source;
    public final long size;

    public SourceProxyCallback(RandomAccessSource source, long size) {
        super();
        l2.h_2.e("src", source);
        this.source = source;
        this.size = size;
    }

    @Override
    public long onGetSize() {
        return size;
    }

    @Override
    public int onRead(long offset, int size, byte[] data) throws ErrnoException {
        l2.h_2.e("data", data);
        int total = 0;
        // Loops because a single readAt can return fewer bytes than requested. For example, a
        // 4096-byte request answered with 1000 and then 3096 bytes takes two passes. A count of
        // zero or less stops early, and the shorter total is returned.
        while (total < size) {
            try {
                int read = source.readAt(offset + total, data, total, size - total);
                if (read <= 0) {
                    break;
                }
                total += read;
            } catch (Exception e) {
                // Any exception from the source becomes EIO. Bytes already copied during this call
                // are not reported.
                throw new ErrnoException("read", OsConstants.EIO);
            }
        }

        return total;
    }

    @Override
    public void onRelease() {
        // Close failures are caught so that release does not throw back into the framework.
        try {
            source.close();
        } catch (Throwable e) {
            l3.d_2.E(e);
        }
    }
}
