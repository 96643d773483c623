/*
 * Lets a proxy file descriptor read from a RandomAccessSource. The reported size is the one passed
 * in, not one taken from the source.
 */
package app.dialog;

import android.os.ProxyFileDescriptorCallback;
import android.system.ErrnoException;
import android.system.OsConstants;

import app.fs2.RandomAccessSource;

/* ProxyFileDescriptorCallback that serves reads from a RandomAccessSource of known size. */
public final class SourceProxyCallback extends ProxyFileDescriptorCallback {

    public final RandomAccessSource source;
    public final long size;

    public SourceProxyCallback(RandomAccessSource src, long size) {
        super();
        this.source = src;
        this.size = size;
    }

    @Override public final long onGetSize() { return this.size; }

    @Override
    public final int onRead(long offset, int size, byte[] data) throws ErrnoException {
        int total = 0;
        // Keeps reading because readAt may return fewer bytes than asked. With size 8192, a read
        // of 4096 followed by -1 returns 4096.
        while (total < size) {
            try {
                int got = this.source.readAt(offset + (long) total, data, total, size - total);
                if (got <= 0) break;
                total += got;
            } catch (Exception e) {
                // Any read failure reaches the descriptor's reader as EIO.
                throw new ErrnoException("read", OsConstants.EIO);
            }
        }
        return total;
    }

    @Override
    public final void onRelease() {
        // Closing the source when the descriptor is released frees it.
        try { this.source.close(); } catch (Throwable t) { T3.d_2.t(t); }
    }
}
