/*
 * Presents three different backings as one RandomAccessSource, switching on mode in length, close
 * and readAt. Mode 0 wraps another RandomAccessSource and charges each read against a shared
 * MediaProber budget. Mode 1 reads a Slice window of a SeekableByteChannel. Any other mode reads
 * an SFTP RemoteFile and takes its length from an XFile. What inner and handle hold depends on
 * mode.
 */
package app.dialog;

import app.archive.Slice;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import net.schmizz.sshj.sftp.RemoteFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

/* RandomAccessSource over one of three backings chosen by [mode]: 0 wraps a source whose reads are
 * limited by a MediaProber, 1 reads a slice of a seekable channel, any other value reads a remote file. */
public final class MultiSourceReader implements RandomAccessSource {

    public final int mode;
    /**
     * The wrapped source in mode 0, a Slice in mode 1, and a RemoteFile otherwise.
     */
    public final Object inner;
    /**
     * The MediaProber in mode 0, the SeekableByteChannel in mode 1, and the XFile otherwise.
     */
    public final Object handle;

    public MultiSourceReader(Object inner, int mode, Object handle){ this.mode=mode; this.inner=inner; this.handle=handle; }

    @Override public final long length() {
        switch (this.mode) {
            case 0: return ((RandomAccessSource)this.inner).length();
            case 1: return ((Slice)this.inner).size;
            default: return ((XFile)this.handle).size;
        }
    }

    @Override public final void close() throws IOException {
        switch (this.mode) {
            // Mode 0 lets a close failure propagate, while the other modes pass it to T3.d_2.t
            // instead.
            case 0: ((RandomAccessSource)this.inner).close(); return;
            case 1: { SeekableByteChannel c = (SeekableByteChannel) this.handle;
                      try { c.close(); } catch (Throwable t) { T3.d_2.t(t); } return; }
            default: { RemoteFile file = (RemoteFile) this.inner;
                      try { file.close(); } catch (Throwable t) { T3.d_2.t(t); } return; }
        }
    }

    @Override
    public final int readAt(long pos, byte[] buffer, int offset, int length) {
        try {
            switch (this.mode) {
                case 0: {
                    // Zero-length reads return before the budget check, so they neither spend
                    // budget nor fail once the limit is hit.
                    if (length == 0) return 0;
                    MediaProber local = (MediaProber) this.handle;
                    int capped;
                    // Each read spends part of the prober's byte budget and must finish before its deadline.
                    synchronized (local) {
                        // The stop flag, deadline and remaining budget are checked under the
                        // prober's lock, so concurrent readers can't overspend it.
                        if (local.stopped || ((Number)local.clock.invoke()).longValue() >= local.deadlineNanos || local.probeLimit <= 0L) {
                            throw new IOException("Media probe limit reached");
                        }
                        // With probeLimit 1000 and length 4096, capped is 1000 and probeLimit
                        // drops to 0. The next read then throws.
                        capped = (int) Math.min(length, local.probeLimit);
                        local.probeLimit = local.probeLimit - capped;
                    }
                    // The inner read only asks for capped bytes, so callers may get fewer bytes
                    // than requested. The budget is charged for the capped amount, not for the
                    // bytes actually read.
                    return ((RandomAccessSource)this.inner).readAt(pos, buffer, offset, capped);
                }
                case 1: {
                    Slice sliced = (Slice) this.inner;
                    // A position at or past the end of the slice reports end of stream.
                    if (pos >= sliced.size) return -1;
                    // The read is clipped to the slice: with a size of 100, pos 90 and length 50,
                    // only 10 bytes are asked for.
                    ByteBuffer bb = ByteBuffer.wrap(buffer, offset, (int) Math.min(length, sliced.size - pos));
                    SeekableByteChannel read = (SeekableByteChannel) this.handle;
                    // Setting the position and reading are two steps on a shared channel, so both
                    // happen under the channel's lock.
                    synchronized (read) { read.position(sliced.offset + pos); return read.read(bb); }
                }
            }
            return ((RemoteFile) this.inner).read(pos, buffer, offset, length);
        } catch (Throwable t) {
            // Exceptions are rethrown unchanged, so IOExceptions reach callers even though readAt
            // declares none.
            throw sneakyThrow(t);
        }
    }

    /* Rethrows a checked exception through a method that doesn't declare it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
